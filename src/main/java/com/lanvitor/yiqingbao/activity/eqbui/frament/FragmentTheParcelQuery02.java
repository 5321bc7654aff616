/*
 * Shows a paged list of parcel records fetched from the server's select_doubt_express_all
 * endpoint, with a filter panel, a city/area picker, a remark panel and a roll-back dialog that
 * act on the last tapped record. On view creation the first stored Login row supplies the session,
 * role and region ids, a place request fills the two-level city/area tree, and the list view is
 * wired and refreshed. Refresh resets page to 1 and load-more advances it. Every request pages
 * through the shared `page` field and appends rows to `ImageUrls`, which the adapter renders.
 * Tapping a row records its id in `doubtid`/`doubt_id` and in the `MsgShiChangCanShu` table, and
 * then opens a role-dependent popup. That id is what the region change, remark and roll-back
 * requests later send, so a row must be tapped before any of them. All requests are signed the
 * same way: the JSON parameters, a Unix-seconds time and a checksum built from the app secret, the
 * MD5 of the JSON and that time.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMainAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMoreAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.RecyclerMsgAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShu;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShuDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.pop.PopupMsgUtil1;
import com.lanvitor.yiqingbao.activity.eqbui.pop.PopupRenUtil;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
import com.lanvitor.yiqingbao.activity.eqbui.ui.FuXuan2Activity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.TheParcelQueryActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.WuLiuXuanZeActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XianXuanZeActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.wheel.view.BirthDateDialog;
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

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that owns the list, its popups and all the server calls. It is its own click handler
 * for the filter panel and its own pull-to-refresh/load-more listener.
 */
public class FragmentTheParcelQuery02 extends Fragment implements View.OnClickListener, XRecyclerView.LoadingListener {
    private View view;
    /**
     * Static so that getTask() can reach it without an instance. It holds whichever instance most
     * recently ran initView, and getTask() throws until some instance has done so.
     */
    @SuppressLint("StaticFieldLeak")
    private static XRecyclerView recyclerview;
    private RecyclerMsgAdapter mAdapter;
    /**
     * Backing rows for the adapter. Each row is a string map keyed by checktime, express, number,
     * user_county, username, handle_status, id, type, user_city, company_code and wcode. The item
     * click reads it with position - 1.
     */
    private List<HashMap<String, String>> ImageUrls = new ArrayList<>();
    /**
     * 1-based page number sent as "page". Refresh sets it to 1, load-more increments it, and a
     * failed request steps it back when above 1.
     */
    private int page = 1;
    private Voice voice;
    /**
     * Company filter. express is the display name shown in the panel; expressid is what the list
     * request sends.
     */
    private String express = "";
    private String mingzi = "";
    private String session = "";
    private String status = "1";
    private QrConfig qrConfig;
    private PopupWindow popLeft;
    private PopupWindow popRight;
    private View layoutLeft;
    private View layoutRight;
    private MsgShiChangCanShuDao msgShiChangCanShuDao;
    private MsgShiChangCanShu msgShiChangCanShu;
    private LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * All Login rows from the local database. Only index 0 is read, and an empty table leaves
     * session, role and the region fields at their defaults.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private String change_user = "";
    private TextView textView_start_time, textView_end_time, textView_sousuo, textView_num, textView_page, textView_flag;
    private TextView textInputLayoutxian, textInputLayoutGongsi;
    private TextView textInputLayoutFlag;
    private TextView tv_route;
    private Button buttonTijiao;
    private EditText textViewSerach;
    /**
     * Integer form of the "status" extra of the last activity result. It selects which field the
     * returned rawResult updates.
     */
    private int status1 = 0;
    /**
     * Sent as "role". It also picks the item popup: "4" and "5" open the PopupRenUtil popup,
     * anything else opens the PopupMsgUtil1 popup.
     */
    private String role = "2";
    /**
     * Id of the last tapped record, sent by the roll-back and region change requests. doubt_id
     * holds the same value for the remark request.
     */
    private String doubtid = "";
    private String number = "";
    private String expressid = "";
    private String city = "";
    private String area = "";
    private TheParcelQueryActivity theParcelQueryActivity;
    private RequestQueue requestQueue;

    /**
     * Set to "false" when zhuanfa opens the region picker and to "true" when it closes it.
     */
    private String diquflag1 = "true";
    private InputMethodManager imm;//获取输入法控制类
    private LinearLayout layout_none;
    private ImageView tv_fragment_text;
    private ImageView img_diqu;
    private String role_area = "", role_city = "";

    /**
     * Inflates the list layout and loads the login context. Region and date filters from the host
     * activity override it. It starts the place request, then builds the list, which starts the
     * first page request through recyclerview.refresh().
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_theparcelquery02, container, false);
        setHasOptionsMenu(true);
        // The cast assumes the host is always a TheParcelQueryActivity; any other host throws
        // ClassCastException here.
        dialogLoading = new HkDialogLoading(getActivity());
        requestQueue = MainApplication.getmRequestQueue();
        activit = (TheParcelQueryActivity) getActivity();

        tv_fragment_text = view.findViewById(R.id.tv_fragment_text);
        tv_fragment_text.setImageResource(R.drawable.shyuaxin);
        layout_none = view.findViewById(R.id.layout_none);
        tv_fragment_text.setOnClickListener(this);
        requestQueue = MainApplication.getmRequestQueue();


        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        theParcelQueryActivity = (TheParcelQueryActivity) getActivity();
        zm_userList = loginDao.queryBuilder().list();
        // Without a stored login, every request below goes out with empty session and region
        // values.
        if (zm_userList.size() > 0) {
            this.session = zm_userList.get(0).getmSession();
            this.role = zm_userList.get(0).getRole();
            this.role_area = zm_userList.get(0).getRole_area();
            this.role_city = zm_userList.get(0).getRole_city();
            this.task_person = zm_userList.get(0).getId();
            this.role_province = zm_userList.get(0).getRole_province();
            this.province = zm_userList.get(0).getRole_province();
            this.change_user = zm_userList.get(0).getId();
        }
        textView_sousuo = view.findViewById(R.id.textView_sousuo);
        textView_num = view.findViewById(R.id.textView_num);
        textView_page = view.findViewById(R.id.textView_page);
        textView_flag = view.findViewById(R.id.textView_flag);
        // A non-empty areaId chosen in the host activity replaces the login's own area for this
        // list.
        if (!"".equals(activit.areaId)){
            this.role_area = activit.areaId;
        }
        this.starttime = activit.starttime;
        this.endtime = activit.endtime;
        // Appends to mainList and mChildrenListLists asynchronously. popRight(View) returns early
        // until this response has arrived.
        KuaiDi02Task();//请求省下的市地区
        voice = new Voice(getActivity());//定义语音播报对象
        msgShiChangCanShuDao = daoSession.getMsgShiChangCanShuDao();
        // The same ArrayList instance is later handed to the adapter, so it is cleared rather than
        // replaced.
        ImageUrls.clear();
        initView();
        initScannerParams();
        return view;
    }

    /**
     * Refreshes the list of the last created instance through the static view. This is only valid
     * after onCreateView has run.
     */
    public static void getTask() {
        recyclerview.refresh();
    }

    /**
     * Another screen sets AppConfig.persionFlag2 to "true" to ask for a reload. Both flags are
     * cleared here so the reload happens once per request.
     */
    @Override
    public void onResume() {
        super.onResume();
        MLog.i("LoginActivity", "FragmentTheParcelQuery02onResume");
        if ("true".equals(AppConfig.getInstance().persionFlag2)) {
            // The list is emptied and the adapter notified at once, so the screen is blank until
            // the asynchronous response repopulates ImageUrls.
            ImageUrls.clear();
            page = 1;
            selectdoubtexpressTask();
            mAdapter.notifyDataSetChanged();
            recyclerview.refreshComplete();
            AppConfig.getInstance().persionFlag2 = "";
            AppConfig.getInstance().persionFlag = "";
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Posted 100 ms later on the main thread's Handler. Clearing the list and resetting to
        // page 1 both happen there, before the page request is queued.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageUrls.clear();
                page = 1;
                selectdoubtexpressTask();
                mAdapter.notifyDataSetChanged();
                recyclerview.refreshComplete();
            }
        }, 100);

    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // If the request for the advanced page fails, onFailed decrements page again, so a retry
        // asks for the same page.
        MLog.i("page", "page" + page);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // page is advanced before the request is sent. An empty response does not
                // step it back, so the next load-more asks for the following page.
                page++;

                selectdoubtexpressTask();
            }
        }, 100);
    }

    /**
     * Sets up the XRecyclerView with a vertical layout, this fragment as its loading listener, and
     * an adapter over ImageUrls. The final refresh() triggers onRefresh and so the first page
     * load.
     */
    private void initView() {
        recyclerview = view.findViewById(R.id.zhtd_recycler);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        recyclerview.setRefreshProgressStyle(22);
        recyclerview.setLoadingMoreProgressStyle(7);

        recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);

        recyclerview.setLoadingListener(this);
        recyclerview.setFocusableInTouchMode(true);

        // The click position is offset by one against ImageUrls, so position 1 reads index 0. Each
        // tap rewrites the selected-record state that later requests depend on.
        RecycleItemClickListener recycleOnClick = new RecycleItemClickListener() {
            @Override
            public void onItemClick(final View v, final int position) {
                // deleteAll before insert keeps exactly one MsgShiChangCanShu row in the table:
                // the most recently tapped record.
                msgShiChangCanShuDao.deleteAll();
                msgShiChangCanShu = new MsgShiChangCanShu();

                doubt_id = ImageUrls.get(position - 1).get("id").toString().trim();
                msgShiChangCanShu.setDoubt_id(ImageUrls.get(position - 1).get("id").toString().trim());
                msgShiChangCanShu.setDanhao(ImageUrls.get(position - 1).get("number").toString().trim());
                msgShiChangCanShu.setWuliu(ImageUrls.get(position - 1).get("express").toString().trim());
                msgShiChangCanShu.setTime(ImageUrls.get(position - 1).get("checktime").toString().trim());

                msgShiChangCanShuDao.insert(msgShiChangCanShu);
                activit = (TheParcelQueryActivity) getActivity();
                MLog.i("wuliu", "物流公司：------" + activit);
                doubtid = ImageUrls.get(position - 1).get("id").toString().trim();
                // Roles "5" and "4" get the PopupRenUtil popup with the fixed "daiwanshan" tag.
                // Other roles get PopupMsgUtil1 with the row's handle_status, the tag "02" and the
                // company name.
                if ("5".equals(role) || "4".equals(role)) {
                    PopupRenUtil.getInstance()._show(FragmentTheParcelQuery02.this, activit, v, "daiwanshan", ImageUrls.get(position - 1).get("id").toString().trim(), ImageUrls.get(position - 1).get("number").toString().trim(), theParcelQueryActivity);
                } else {
                    PopupMsgUtil1.getInstance()._show(FragmentTheParcelQuery02.this, activit, v, ImageUrls.get(position - 1).get("handle_status").toString().trim(), ImageUrls.get(position - 1).get("id").toString().trim(), ImageUrls.get(position - 1).get("number").toString().trim(), "02", ImageUrls.get(position - 1).get("express").toString().trim());
                }
            }
        };


        mAdapter = new RecyclerMsgAdapter(getActivity(), ImageUrls, recyclerview, recycleOnClick);
        //设置适配器
        recyclerview.setAdapter(mAdapter);
        //开始加载

        recyclerview.refresh();
    }

    //各类按钮事件分发
    @Override
    public void onClick(View view) {
        // Dispatches clicks from the list screen and from the filter panel built in popLeft. Most
        // of these views exist only after popLeft has run.
        switch (view.getId()) {
            case R.id.iv_fragment_text:
                // Scans with the barcode settings from initScannerParams and writes the result
                // into the panel's search box. The search itself still waits for the submit
                // button.
                QrManager.getInstance().init(qrConfig).startScan(getActivity(), new QrManager.OnScanResultCallback() {
                    @Override
                    public void onScanSuccess(String result) {
                        textViewSerach.setText(result);
                    }
                });
                break;
            case R.id.tv_fragment_text:
                // Empty-state refresh button: shows the list again before reloading from page 1.
                recyclerview.setVisibility(View.VISIBLE);
                layout_none.setVisibility(View.GONE);
                onRefresh();
                break;
            case R.id.text_input_layout_xian:
                // Opens the county picker under the current role_city. The result comes back
                // through onActivityResult as status "2".
                Intent intent = new Intent(getActivity(), XianXuanZeActivity.class);
                intent.putExtra("status", "2");
                intent.putExtra("type", "3");
                intent.putExtra("fatherid", role_city);
                startActivityForResult(intent, 0);
                break;
            case R.id.iv_yuyin://语音搜索
                voice._openVoice(textViewSerach);
                break;
            case R.id.text_input_layout_gongsi:
                Intent intent2 = new Intent(getActivity(), WuLiuXuanZeActivity.class);
                intent2.putExtra("status", "3");
                startActivityForResult(intent2, 0);
                break;
            // Searches by the typed number without resetting page, so the request asks for
            // whatever page is current.
            case R.id.iv_carnumber:
                number = textViewSerach.getText().toString().trim();
                selectdoubtexpressTask();
                break;
            // Submit: closes the panel and copies the number and both dates into the request
            // fields. DateUtils.data converts the displayed dates, then the list reloads from page
            // 1.
            case R.id.buttn_tijiao:
                popLeft.dismiss();
                number = textViewSerach.getText().toString().trim();
                starttime = DateUtils.data(textView_start_time.getText().toString().trim());
                endtime = DateUtils.data(textView_end_time.getText().toString().trim());
                onRefresh();
                break;
            case R.id.textView_start_time:
                getDate("start");
                break;
            case R.id.textView_end_time:
                getDate("end");
                break;
            default:
                break;
        }
    }

    //http获取订单列表
    private void selectdoubtexpressTask() {
        // Requests one page of records, 30 per page, with status fixed at "2" and all current
        // filters. It merges the rows into ImageUrls and updates the list, the empty view and the
        // pending counter. The time is in Unix seconds and is used both as check_app_time and
        // inside the checksum.
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<>();
        params.put("role", this.role);
        params.put("number", this.number);
        params.put("page_num", "30");
        params.put("expressid", this.expressid);
        params.put("city", this.city);
        params.put("page", this.page + "");
        params.put("starttime", this.starttime);
        params.put("endtime", this.endtime);
        params.put("role_area", this.role_area);
        params.put("role_city", this.role_city);
        params.put("role_province", this.role_province);
        params.put("status", "2");
        params.put("handle_status", this.handle_status);
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        // The server receives the parameters as a single JSON string in "app_data"; the checksum
        // is computed over exactly this string.
        String json = ConvertJson.simpleMapToJsonStr(params);
        String url = AppConfig.getInstance().getMarketUrl() + "select_doubt_express_all";
        MLog.i("1111", json.toString());
        Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        stringRequest.add("app_data", json.toString());
        //check_app_time    Unix 时间戳
        stringRequest.add("check_app_time", time);
        //checksum    数字签名
        String token = AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(json.toString()) + time;
        // The checksum input is the app secret, then MD5Util.toMD5 of the JSON, then the same
        // seconds value. Utils.getSha1 of that input is sent as "checksum", so changing any
        // parameter or the time without recomputing it changes the signature.
        String encodeToken = Utils.getSha1(token);
        stringRequest.add("checksum", encodeToken);
        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            stringRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Queued on the application-wide NoHttp queue; the callbacks run later.
        requestQueue.add(0, stringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Page 1 clears ImageUrls only when rows arrived. An empty first page
                        // therefore relies on the clear already done by onRefresh.
                        if (data.length() > 0) {
                            if (page == 1) {
                                ImageUrls.clear();
                            }
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject pain_jsonObject = data.getJSONObject(i);
                                HashMap<String, String> picItem = new HashMap<>();
                                // checktime is in seconds: it is multiplied by 1000 before
                                // DateUtils.todayDate2 formats it. A missing value, the text
                                // "null" or an empty value gives an empty string. A non-numeric
                                // value throws and lands in the catch below.
                                if (pain_jsonObject.get("checktime").toString().trim() != null && !"null".equals(pain_jsonObject.get("checktime").toString().trim()) && "null" != pain_jsonObject.get("checktime").toString().trim() && "" != pain_jsonObject.get("checktime").toString().trim() && !"".equals(pain_jsonObject.get("checktime").toString().trim())) {
                                    picItem.put("checktime", DateUtils.todayDate2((Long.parseLong(pain_jsonObject.get("checktime").toString().trim()) * 1000)));
                                } else {
                                    picItem.put("checktime", "");
                                }
                                // The company name has the sorting-center suffix and the row's own
                                // user_city text removed. The two replace calls run in that order.
                                picItem.put("express", pain_jsonObject.get("express").toString().trim().replace("分拣中心", "").replace(pain_jsonObject.get("user_city").toString().trim(), ""));
                                picItem.put("number", pain_jsonObject.get("number").toString().trim());
                                if (pain_jsonObject.get("user_county").toString().trim() != null && !"null".equals(pain_jsonObject.get("user_county").toString().trim()) && "null" != pain_jsonObject.get("user_county").toString().trim()) {
                                    picItem.put("user_county", pain_jsonObject.get("user_county").toString().trim());
                                } else {
                                    picItem.put("user_county", "");
                                }
                                picItem.put("username", pain_jsonObject.get("username").toString().trim());
                                picItem.put("handle_status", pain_jsonObject.get("handle_status").toString().trim());
                                picItem.put("id", pain_jsonObject.get("id").toString().trim());
                                picItem.put("type", pain_jsonObject.get("type").toString().trim());

                                // When user_city is empty the row shows check_area_name in its
                                // place.
                                if ("".equals(pain_jsonObject.get("user_city").toString().trim())) {
                                    picItem.put("user_city", pain_jsonObject.get("check_area_name").toString().trim());
                                } else {
                                    picItem.put("user_city", pain_jsonObject.get("user_city").toString().trim());
                                }
                                // name() turns null-like codes into the placeholder shown by the
                                // adapter.
                                picItem.put("company_code", name(pain_jsonObject.get("company_code").toString().trim()));
                                picItem.put("wcode", name(pain_jsonObject.get("wcode").toString().trim()));

                                ImageUrls.add(picItem);
                            }
                            // Ends both the load-more and the pull-to-refresh indicators,
                            // whichever started this request.
                            recyclerview.loadMoreComplete();
                            mAdapter.notifyDataSetChanged();
                            recyclerview.refreshComplete();
                        } else {

                            // An empty data array marks the end of the list; later load-more
                            // gestures are blocked by the view.
                            recyclerview.setNoMore(true);
                            mAdapter.notifyDataSetChanged();
                        }
                        // Swaps between the list and the empty-state layout by the total number of
                        // loaded rows, not by this page alone.
                        if (ImageUrls.size() > 0) {
                            recyclerview.setVisibility(View.VISIBLE);
                            layout_none.setVisibility(View.GONE);
                        } else {
                            recyclerview.setVisibility(View.GONE);
                            layout_none.setVisibility(View.VISIBLE);
                        }
                        // A short page also ends paging. For example, 12 rows of the 30 requested
                        // sets no-more, while exactly 30 leaves load-more enabled.
                        if (data.length() < 30) {
                            recyclerview.setNoMore(true);
                            mAdapter.notifyDataSetChanged();
                        }
                        // Reads the "not", "complete" and "pending" counters, each defaulting to
                        // "0" when absent as text "null". Only the pending count is shown in
                        // textView_num.
                        JSONObject hb_jsonObject = jsonObject.getJSONObject("total");
                        String total = "0", complete = "0", uncomplete = "0";
                        if (hb_jsonObject.get("not").toString().trim() != null && !"null".equals(hb_jsonObject.get("not").toString().trim()) && "null" != hb_jsonObject.get("not").toString().trim()) {
                            total = hb_jsonObject.get("not").toString().trim();
                        }
                        if (hb_jsonObject.get("complete").toString().trim() != null && !"null".equals(hb_jsonObject.get("complete").toString().trim()) && "null" != hb_jsonObject.get("complete").toString().trim()) {
                            complete = hb_jsonObject.get("complete").toString().trim();
                        }
                        if (hb_jsonObject.get("pending").toString().trim() != null && !"null".equals(hb_jsonObject.get("pending").toString().trim()) && "null" != hb_jsonObject.get("pending").toString().trim()) {
                            uncomplete = hb_jsonObject.get("pending").toString().trim();
                        }
                        textView_sousuo.setText("搜索到");
                        textView_num.setText(uncomplete);
                        textView_flag.setText("条待完成数据信息");
                    } else {
                        // Any non-200 code shows the server message and stops the load-more
                        // indicator. K500 additionally ends paging.
                        Util.showToast(getActivity(), message);
                        recyclerview.loadMoreComplete();
                        if ("K500".equals(code)) {
                            recyclerview.setNoMore(true);
                            mAdapter.notifyDataSetChanged();
                        }
                        // Code 306 clears the stored login, opens LoginActivity and finishes the
                        // host, so the session fields are re-read only after a new login.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    // Parsing errors, including missing keys, stop only the load-more indicator,
                    // not the refresh indicator.
                    e.printStackTrace();
                    recyclerview.loadMoreComplete();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Undoes the increment made by onLoadMore so that the next load-more retries the
                // same page; page never drops below 1.
                if (page > 1) {
                    page--;
                }
                exceptionMsg(exception, "updateTask");
                recyclerview.loadMoreComplete();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Returns the placeholder "无" for null or for the text "null"; any other string is returned
     * unchanged.
     */
    private String name(String str) {
        if (str == null || "null".equals(str) || "null" == str || "" == str) {
            return "无";
        } else {
            return str;
        }
    }

    /**
     * Province sent by the place request, copied from the login's role_province in onCreateView.
     */
    private String province = "";

    //网络请求失败时的提示
    public void exceptionMsg(Exception exception, String funName) {
        // Maps NoHttp failure types to toasts. Exceptions of no listed type show the generic
        // message and are logged with funName.
        if (exception instanceof NetworkError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// url地址错误。
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + funName);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MLog.i("LoginActivity", "FragmentTheParcelQuery02");
    }

    //扫描获取信息
    private void initScannerParams() {
        // Builds the barcode scanner configuration that the panel's scan icon passes to QrManager:
        // a centre-only scan window, a title, flashlight and album buttons, and a sound on
        // success.
        qrConfig = new QrConfig.Builder()
                .setDesText("将条形码放入框中，即可自动扫描")//扫描框下文字
                .setShowDes(true)//是否显示扫描框下面文字
                .setShowLight(true)//显示手电筒按钮
                .setShowTitle(true)//显示Title
                .setShowAlbum(true)//显示从相册选择按钮
                .setCornerColor(Color.WHITE)//设置扫描框颜色
                .setLineColor(Color.WHITE)//设置扫描线颜色
                .setLineSpeed(3000)//设置扫描线速度
                .setScanType(2)//设置扫码类型
                .setScanViewType(2)//设置扫描框类型
                .setCustombarcodeformat(25)//此项只有在扫码类型为扫描条形码时才有效
                .setPlaySound(true)//是否扫描成功后bi~的声音
                .setIsOnlyCenter(true)//是否只识别框中内容(默认为全屏识别)
                .setTitleText("扫描条形码")//设置Title文字
                .setTitleBackgroudColor(Color.parseColor("#138BEC"))//设置Title背景色
                .setTitleTextColor(Color.WHITE)//设置Title文字颜色
                .create();
    }

    /**
     * 菜单选择事件
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the menu whose "more" item toggles the filter panel and whose share item opens
        // FuXuan2Activity.
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main_tuidan, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_more:
                // Toggles the panel: a visible panel is dismissed, otherwise a new one is built.
                if (popLeft != null && popLeft.isShowing()) {
                    popLeft.dismiss();
                } else {
                    popLeft();
                }
                return true;
            case R.id.menu_fenxiang:
                // Opens FuXuan2Activity with empty number, city, area and company extras.
                Intent intent2 = new Intent(getActivity(), FuXuan2Activity.class);
                intent2.putExtra("number", "");
                intent2.putExtra("cityID", "");
                intent2.putExtra("areaID", "");
                intent2.putExtra("expressid", "");
                startActivity(intent2);
                return true;
            default: // 特殊情况再考虑分发给系统去处理
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Builds a new full-screen filter panel on each call and shows it below the host's tl_2 view.
     * The panel also assigns the views that onClick and onActivityResult read.
     */
    private void popLeft() {
        imm = (InputMethodManager) MainApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);//初始化输入法
        // toggleSoftInput flips the keyboard state rather than forcing it closed.
        imm.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);//切换输入法的显示状态
        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.fragment_theparcelqueryheader, null);
        textView_start_time = layoutLeft.findViewById(R.id.textView_start_time);
        textView_end_time = layoutLeft.findViewById(R.id.textView_end_time);
        // The date fields start at the first day of the current month and today, regardless of the
        // dates sent in the last request.
        textView_start_time.setText(DateUtils.getFirstDayOfMonth());
        textView_end_time.setText(DateUtils.dayDate());

        textView_start_time.setOnClickListener(this);
        textView_end_time.setOnClickListener(this);


        //初始化元素
        textInputLayoutxian = layoutLeft.findViewById(R.id.text_input_layout_xian);
        textInputLayoutGongsi = layoutLeft.findViewById(R.id.text_input_layout_gongsi);
        buttonTijiao = layoutLeft.findViewById(R.id.buttn_tijiao);
        textViewSerach = layoutLeft.findViewById(R.id.textView_serach);
        //初始元数据
        textInputLayoutxian.setText(area);
        textInputLayoutGongsi.setText(express);
        textViewSerach.setText(number);
        //声明各种图标
        iv_fragment_text = layoutLeft.findViewById(R.id.iv_fragment_text);
        iv_yuyin = layoutLeft.findViewById(R.id.iv_yuyin);

        //绑定事件
        iv_yuyin.setOnClickListener(this);

        buttonTijiao.setOnClickListener(this);
        iv_fragment_text.setOnClickListener(this);
        textInputLayoutGongsi.setOnClickListener(this);
        textInputLayoutxian.setOnClickListener(this);


        // Focusable and outside-touchable, with a half-transparent background so that taps around
        // the panel reach its touch interceptor.
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setOutsideTouchable(true);
        popLeft.setFocusable(true);
        popLeft.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // setSoftInputMode stores one value, so this resize mode replaces the mode set on the
        // previous line.
        popLeft.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        int[] location = new int[2];
        theParcelQueryActivity.findViewById(R.id.tl_2).getLocationOnScreen(location);
        int wX = location[0];//x为横坐标
        int wY = location[1];//y为竖坐标

        // Up to Android M the plain drop-down is used. On later versions the height is the screen
        // height minus the anchor's visible bottom, for example 1920 − 300 = 1620 px, and the
        // anchor's screen position is passed as the x/y offset.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            popLeft.showAsDropDown(theParcelQueryActivity.findViewById(R.id.tl_2));
        } else {
            //获取需要在其上方显示的控件的位置信息
            Rect visibleFrame = new Rect();
            theParcelQueryActivity.findViewById(R.id.tl_2).getGlobalVisibleRect(visibleFrame);
            //获取屏幕的高宽
            DisplayMetrics displayMetrics = theParcelQueryActivity.findViewById(R.id.tl_2).getResources().getDisplayMetrics();
            int layoutHeight = displayMetrics.heightPixels - visibleFrame.bottom;
            popLeft.setHeight(layoutHeight);
            //设置弹出在下面
            popLeft.showAsDropDown(theParcelQueryActivity.findViewById(R.id.tl_2), wX, wY);
        }


        // 设置一个监听器，popuWindow销毁时触发
        popLeft.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popLeft.dismiss();
            }
        });
        //声明关闭按钮
        layout_pop_close = layoutLeft.findViewById(R.id.layout_right_close);
        //绑定关闭按钮的事件
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
            }
        });

        //触摸弹窗外部时关闭弹窗
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popLeft.dismiss();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * 选择日期事件
     */
    public void getDate(final String flag) {
        // Opens a bottom date picker preset to the date currently shown in the chosen field. The
        // time is fixed at 23:59:59, and the callback writes the picked year-month-day back to
        // that field.
        String oldData = "";
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;         // 屏幕宽（像素，如：480px）
        int screenHeight = dm.heightPixels;

        // 预置日期时间
        if ("start".equals(flag)) {
            oldData = textView_start_time.getText().toString();
        } else {
            oldData = textView_end_time.getText().toString();
        }
        // An empty field gives an all-zero array, so the dialog then opens with zero year, month
        // and day.
        int[] dateTimeArray = getYMDArray(oldData, "-");


        BirthDateDialog dialog = new BirthDateDialog(getActivity(),
                new BirthDateDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(String year, String month, String day, String hour, String minute) {
                        // Only the text fields feed the request: the submit button reads them.
                        // start_time and end_time merely mirror them.
                        if ("start".equals(flag)) {
                            start_time = year + "-" + month + "-" + day;
                            textView_start_time.setText(year + "-" + month + "-" + day);
                        } else {
                            end_time = year + "-" + month + "-" + day;
                            textView_end_time.setText(year + "-" + month + "-" + day);
                        }
                    }

                }, dateTimeArray[0], dateTimeArray[1], dateTimeArray[2], 23, 59, 59, screenWidth, screenHeight, "选择时间");

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 针对于日期时间转数组
     *
     * @param formatDateTime
     * @return
     */
    public static int[] getYMDArray(String formatDateTime, String split) {
        // Splits the text on `split` and parses each part into a five-slot array. A three-part
        // year-month-day text fills indexes 0 to 2 and leaves 3 and 4 at 0. A non-numeric part
        // throws NumberFormatException, and more than five parts overflow the array.
        int[] dateTimeArray = new int[]{0, 0, 0, 0, 0};
        if (formatDateTime != null && formatDateTime.length() > 0) {
            int index = 0;
            String[] strings = formatDateTime.split(split);
            for (String s : strings) {
                dateTimeArray[index] = Integer.valueOf(s);
                index++;
            }
        }
        return dateTimeArray;
    }

    private ImageView iv_yuyin;//语音搜索
    private ImageView iv_fragment_text;//拍照扫描搜索

    private FrameLayout layout_pop_close;

    private ImageView tvFragmentText;

    /**
     * Loading dialog shown by the roll-back, region change and remark requests between onStart and
     * their result.
     */
    private HkDialogLoading dialogLoading;//加载
    private TheParcelQueryActivity activit;

    private LinearLayout layout_right_close1;//关闭按钮
    private PopupWindow popRight1;
    private EditText ed_merch_num;

    private View layoutRight1;
    private Button button_merch;
    /**
     * Same record id as doubtid, set by the item click; sent by the remark request.
     */
    private String doubt_id = "";
    private String remark = "";
    private String task_person = "";
    private String endtime = "";
    private String starttime = "";
    private String handle_status = "";
    private String role_province = "";
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && data.hasExtra("status")) {
            MLog.i("erweima", data.hasCategory("status") + "--111--");
            // Integer.parseInt throws if the status extra is not numeric.
            status1= Integer.parseInt(data.getStringExtra("status").toString().trim());
            // resultCode 0 (RESULT_CANCELED) is used here to return scanned or spoken text. For
            // statuses 1 to 3 rawResult becomes the search number and is shown in the panel.
            if (resultCode == 0) {
                MLog.i("erweima", data.getStringExtra("rawResult") + "----" + status);
                if (status1 == 1) {
                    number = data.getStringExtra("rawResult");
                }
                if (status1 == 2) {
                    number = data.getStringExtra("rawResult");

                }
                if (status1 == 3) {
                    number = data.getStringExtra("rawResult");
                }
                textViewSerach.setText(number);
            }
            // resultCode −1 (RESULT_OK) returns a picked place or company. The id goes into the
            // request field (role_city, role_area or expressid) and the name into the display
            // field.
            if (resultCode == -1) {
                status1= Integer.parseInt(data.getStringExtra("status").toString().trim());
                MLog.i("erweima", data.getStringExtra("rawResult") + "----" + status);
                if (status1 == 1) {
                    if ("city".equals(data.getStringExtra("rawResult"))) {
                        city = data.getStringExtra("city").toString().trim();
                        role_city = data.getStringExtra("cityID").toString().trim();
                    } else if ("area".equals(data.getStringExtra("rawResult"))) {
                        area = data.getStringExtra("area").toString().trim();
                        role_area = data.getStringExtra("areaID").toString().trim();
                    } else if ("wuliu".equals(data.getStringExtra("rawResult"))) {
                        express = data.getStringExtra("express").toString().trim();
                        expressid = data.getStringExtra("expressid").toString().trim();
                    }
                }
                if (status1 == 2) {
                    if ("city".equals(data.getStringExtra("rawResult"))) {
                        city = data.getStringExtra("city").toString().trim();
                        role_city = data.getStringExtra("cityID").toString().trim();
                    } else if ("area".equals(data.getStringExtra("rawResult"))) {
                        area = data.getStringExtra("area").toString().trim();
                        role_area = data.getStringExtra("areaID").toString().trim();
                    } else if ("wuliu".equals(data.getStringExtra("rawResult"))) {
                        express = data.getStringExtra("express").toString().trim();
                        expressid = data.getStringExtra("expressid").toString().trim();
                    }
                    // Status 2 refreshes only the county field and status 3 only the company
                    // field; status 1 updates state without touching the panel.
                    textInputLayoutxian.setText(area);
                }
                if (status1 == 3) {
                    if ("city".equals(data.getStringExtra("rawResult"))) {
                        city = data.getStringExtra("city").toString().trim();
                        role_city = data.getStringExtra("cityID").toString().trim();
                    } else if ("area".equals(data.getStringExtra("rawResult"))) {
                        area = data.getStringExtra("area").toString().trim();
                        role_area = data.getStringExtra("areaID").toString().trim();
                    } else if ("wuliu".equals(data.getStringExtra("rawResult"))) {
                        express = data.getStringExtra("express").toString().trim();
                        expressid = data.getStringExtra("expressid").toString().trim();
                    }
                    textInputLayoutGongsi.setText(express);
                }
            }
        }
    }
    /**
     * Loads the city list and each city's areas for the region picker into mainList and
     * mChildrenListLists. It uses getUrl() rather than the market URL used by the other requests.
     */
    private void KuaiDi02Task() {
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<>();
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        params.put("province", province);
        String json = ConvertJson.simpleMapToJsonStr(params);
        Request<String> stringRequest = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "achievement-select_place", RequestMethod.GET);
        stringRequest.add("app_data", json.toString());
        //AppKey    由平台提供
        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);
        //check_app_time    Unix 时间戳
        stringRequest.add("check_app_time", time);
        //checksum    数字签名
        String token = AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(json.toString()) + time;
        String encodeToken = Utils.getSha1(token);
        stringRequest.add("checksum", encodeToken);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            stringRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, stringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Each city appends one parent entry and one child list at the same index,
                        // so mainList.get(i) and mChildrenListLists.get(i) always describe the
                        // same city.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject picItem = data.getJSONObject(i);
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("img", R.drawable.u288);
                            map.put("txt", picItem.get("city").toString().trim());
                            map.put("cityID", picItem.get("cityID").toString().trim());
                            map.put("id", i + "");
                            mainList.add(map);
                            // Each child list starts with the city itself (flag "shi", with areaID
                            // set to the cityID) followed by its areas (flag "xian"). A city with
                            // three areas thus gives four entries with the city at index 0.
                            List<Map<String, Object>> mChildrenListList1 = new ArrayList<>();
                            HashMap<String, Object> mChildrenListListMap = new HashMap<>();
                            mChildrenListListMap.put("areaID", picItem.get("cityID").toString().trim());
                            mChildrenListListMap.put("area",  picItem.get("city").toString().trim() + "");
                            mChildrenListListMap.put("id", i + "");
                            mChildrenListListMap.put("flag", "shi");
                            mChildrenListList1.add(mChildrenListListMap);
                            JSONArray areaItem = picItem.getJSONArray("area");
                            MLog.i("parentKey", "showText :" + areaItem.toString().trim());
                            for (int j = 0; j < areaItem.length(); j++) {
                                JSONObject picItem2 = areaItem.getJSONObject(j);
                                HashMap<String, Object> map2 = new HashMap<>();
                                map2.put("areaID", picItem2.get("areaID").toString().trim());
                                map2.put("area", picItem2.get("area").toString().trim());
                                map2.put("id", j + "");
                                map2.put("flag", "xian");
                                mChildrenListList1.add(map2);
                            }

                            // Results are appended, never cleared; a second call would add the
                            // cities again after the first set.
                            mChildrenListLists.add(mChildrenListList1);
                        }

                    } else {
                        // The server message is shown with "2" appended. Code 306 logs out exactly
                        // as the list request does.
                        Util.showToast(MainApplication.getInstance(), message + "2");
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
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


    private ListView mainlist;
    private ListView morelist;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;


    /**
     * Parent rows of the region picker: txt is the city name, cityID its id, id the index.
     */
    private List<Map<String, Object>> mainList = new ArrayList<>();//父目录
    private HashMap<String, Object> mParentLists = new HashMap<>();
    /**
     * Child lists parallel to mainList, each built as described in KuaiDi02Task.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<>();//子目录


    /**
     * Current picker selection. It is sent as cityid and areaid by the region change request.
     */
    private String city1 = "";
    private String area1 = "";
    private String cityId1 = "";
    private String areaId1 = "";


    private String start_time = "";
    private String end_time = "";

    /**
     * Wires the two-column region picker inside the given popup layout. A left-column tap shows
     * that city's child list and records the city; a right-column tap sends the region change for
     * the tapped record and reloads the list.
     */
    private void initView(View view) {
        mainlist = (ListView) view.findViewById(R.id.classify_mainlist);
        morelist = (ListView) view.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Swaps in a new right-hand adapter for the tapped city before the city
                        // name and id are recorded.
                        initAdapter(mChildrenListLists.get(position)); //加载所选市下的地区列表
                        mainAdapter.setSelectItem(position);
                        mainAdapter.notifyDataSetChanged();
                        MLog.i("mainlist", mChildrenListLists.get(position).toString());
                        cityId1 = mainList.get(position).get("cityID").toString().trim();
                        city1 = mainList.get(position).get("txt").toString().trim();
                        MLog.i("mainlist", city1 + "---" + cityId1);
                    }
                }
        );

        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        morelist.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        moreAdapter.setSelectItem(position);
                        moreAdapter.notifyDataSetChanged();
                        mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                        MLog.i("mainlist", mParentLists.get("area").toString());
                        area1 = mParentLists.get("area").toString();
                        areaId1 = mParentLists.get("areaID").toString();
                        // The "shi" entry carries the city's own name, so picking it clears
                        // areaId1 and the change applies to the whole city. city1 holds the
                        // city whose list is shown, also before any city tap.
                        if (city1.equals(area1)) {
                            areaId1 = "";
                        }
                        // Choosing the entry named after the province clears both ids, so the
                        // request carries neither a city nor an area.
                        if (city1.equals("河南省") || area1.equals("河南省")) {
                            cityId1 = "";
                            areaId1 = "";
                        }
                        // The region change and the list reload are queued independently; the
                        // reload does not wait for the change to be confirmed.
                        popRight.dismiss();
                        achievementachievementscoreTask();
                        onRefresh();
                    }
                }
        );
    }

    /**
     * Creates a new ClassifyMoreAdapter for the given child list and sets it on morelist. The
     * morelist click handler reads moreAdapter, so this must run before that handler is used.
     */
    private void initAdapter(List<Map<String, Object>> mParentList) {
        moreAdapter = new ClassifyMoreAdapter(getActivity(), mParentList);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    private LinearLayout layout_right_close;

    /**
     * 选择地区页面
     */
    private void popRight(View view) {
        {
            // Does nothing until KuaiDi02Task has loaded at least one city. Every call builds a
            // new picker that opens on the first city's list.
            if (mChildrenListLists.isEmpty()) {
                return;
            }
            // A new layout and adapters are built on every open, so earlier picker selections are
            // not kept.
            layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist2, null);
            initView(layoutRight);
            mainAdapter.notifyDataSetChanged();
            initAdapter(mChildrenListLists.get(0)); //加载第一个市下的地区列表
            city1 = mainList.get(0).get("txt").toString().trim();
            cityId1 = mainList.get(0).get("cityID").toString().trim();
            popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popRight.setAnimationStyle(R.style.popup_window_anim);
            popRight.setOutsideTouchable(true);
            popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            // Shown full-screen at the top-left of the window that holds `view`.
            popRight.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);

            layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_left_close);
            layout_right_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popRight.dismiss();

                }
            });
            popRight.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popRight.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * diquflag222 is set to "true" by zhuanfa and is not read in this class.
     */
    private String diquflag = "true";
    private String diquflag222 = "";

    /**
     * Public toggle for the region picker, anchored on the list: it closes an open picker or opens
     * a new one.
     */
    public void zhuanfa() {
        diquflag222 = "true";
        MLog.i("wuliu", "物流公司：111111111111111111111");
        MLog.i("diquflag1", diquflag1);
        if (popRight != null && popRight.isShowing()) {
            popRight.dismiss();
            diquflag1 = "true";
        } else {
            popRight(recyclerview);
            diquflag1 = "false";
        }
    }


    /**
     * Public entry that opens or closes the remark panel.
     */
    public void beizhu() {

        popRight();

    }

    /**
     * Asks for confirmation before rolling the last tapped record back; only the confirm button
     * sends the request.
     */
    public void tuihuichonglu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("回退将删除所有信息，恢复到未处理状态，是否回退！");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                result_backTask2();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // 模态对话框
        builder.create().show();
    }

    /**
     * Sends the roll-back for doubtid to result_back. On code 200 the list reloads. Code 306
     * clears the login and opens LoginActivity without finishing the host.
     */
    private void result_backTask2() {
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<>();
        params.put("doubt_id", doubtid);
        params.put("imei", Utils.getDeviceId(getActivity()));
        params.put("version", Utils.getVersionNo(getActivity()));
        params.put("session", session);
        String json = ConvertJson.simpleMapToJsonStr(params);
        Request<String> stringRequest = NoHttp.createStringRequest(AppConfig.getInstance().getMarketUrl() + "result_back", RequestMethod.GET);
        stringRequest.add("app_data", json.toString());
        //AppKey    由平台提供
        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);
        //check_app_time    Unix 时间戳
        stringRequest.add("check_app_time", time);
        //checksum    数字签名
        String token = AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(json.toString()) + time;
        String encodeToken = Utils.getSha1(token);
        stringRequest.add("checksum", encodeToken);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            stringRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, stringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog is cancelled in every success, parse-error and failure path
                // below.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        Util.showToast(getActivity(), message);
                        onRefresh();
                    } else {
                        Util.showToast(getActivity(), message);
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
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
     * 请求更换地区
     */
    private void achievementachievementscoreTask() {
        // Moves the last tapped record to the picked region via replace_doubt_area, sending
        // areaId1/cityId1 and the user as change_user. Success and error both only toast the
        // server message; there is no 306 handling here.
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<>();
        params.put("role", role);
        params.put("doubtid", doubtid);
        params.put("areaid", areaId1);
        params.put("cityid", cityId1);
        params.put("change_user", change_user);
        params.put("imei", Utils.getDeviceId(getActivity()));
        params.put("version", Utils.getVersionNo(getActivity()));
        params.put("session", session);
        String json = ConvertJson.simpleMapToJsonStr(params);
        String url = AppConfig.getInstance().getMarketUrl() + "replace_doubt_area";
        MLog.i("1111", json.toString());
        Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        stringRequest.add("app_data", json.toString());
        //check_app_time    Unix 时间戳
        stringRequest.add("check_app_time", time);
        //checksum    数字签名
        String token = AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(json.toString()) + time;
        String encodeToken = Utils.getSha1(token);
        stringRequest.add("checksum", encodeToken);
        //AppKey    由平台提供
        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            stringRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, stringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        Util.showToast(MainApplication.getInstance(), message);
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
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
     * Sends the remark for doubt_id to result_update with update_type "5" and reloads the list on
     * code 200. An empty remark is sent as is.
     */
    private void result_backTask() {
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<>();
        params.put("doubt_id", doubt_id);
        params.put("update_type", "5");
        params.put("remark", remark);
        params.put("imei", Utils.getDeviceId(getActivity()));
        params.put("version", Utils.getVersionNo(getActivity()));
        params.put("session", session);
        String json = ConvertJson.simpleMapToJsonStr(params);
        Request<String> stringRequest = NoHttp.createStringRequest(AppConfig.getInstance().getMarketUrl() + "result_update", RequestMethod.GET);
        stringRequest.add("app_data", json.toString());
        //AppKey    由平台提供
        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);
        //check_app_time    Unix 时间戳
        stringRequest.add("check_app_time", time);
        //checksum    数字签名
        String token = AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(json.toString()) + time;
        String encodeToken = Utils.getSha1(token);
        stringRequest.add("checksum", encodeToken);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            stringRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, stringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        Util.showToast(getActivity(), message);
                        onRefresh();
                    } else {
                        Util.showToast(getActivity(), message);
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
                    Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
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
     * Toggles the bottom remark panel. Pressing the keyboard's Done action or the submit button
     * both store the trimmed text in remark, send it and close the panel.
     */
    private void popRight() {

        if (popRight1 != null && popRight1.isShowing()) {
            popRight1.dismiss();

        } else {
            layoutRight1 = getActivity().getLayoutInflater().inflate(R.layout.pop_beizhu, null);

            popRight1 = new PopupWindow(layoutRight1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            ed_merch_num = (EditText) layoutRight1.findViewById(R.id.ed_merch_num);
            //提交按钮
            button_merch = (Button) layoutRight1.findViewById(R.id.button_merch);
            ed_merch_num.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    switch (actionId) {
                        // Only the Done action submits; other editor actions return false and keep
                        // their default handling.
                        case EditorInfo.IME_ACTION_DONE:
                            remark = ed_merch_num.getText().toString().trim();
                            result_backTask();
                            popRight1.dismiss();
                            MLog.i("MerchActivity", "setOnEditorActionListener");
                            return true;
                    }
                    return false;
                }
            });
            button_merch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remark = ed_merch_num.getText().toString().trim();
                    result_backTask();
                    popRight1.dismiss();
                }
            });
            popRight1.setAnimationStyle(R.style.popup_window_anim);
            popRight1.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            popRight1.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popRight1.setTouchable(true);
            popRight1.setOutsideTouchable(true);
            popRight1.setFocusable(true);
            // Anchored on the static list view, so this needs initView to have run.
            popRight1.showAtLocation(recyclerview, Gravity.BOTTOM, 0, 0);
            //声明关闭按钮
            layout_right_close1 = (LinearLayout) layoutRight1.findViewById(R.id.layout_right_close);
            //绑定关闭按钮的事件
            layout_right_close1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popRight1.dismiss();
                }
            });

            //触摸弹窗外部时关闭弹窗
            popRight1.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popRight1.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }

    }
}
