/*
 * Lists waybill records fetched page by page from a signed GET request, shows a total and a page
 * count above the list, and opens a detail screen chosen by each record's result code. The region
 * and role sent with each request come from the first stored login row, or from the fragment
 * arguments when the flag argument is non-empty. Pull-to-refresh resets page to 1 and clears
 * ImageUrls. Load-more increments page, and the response handler fills ImageUrls, which the
 * adapter displays. A filter popup from the options menu edits the search number, date range, area
 * and company; picker activities return values through onActivityResult into fields that the next
 * request reads, and a server code of 306 drops the stored login and opens the login screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.RecyclerMsgMarkeAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShu;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShuDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
import com.lanvitor.yiqingbao.activity.eqbui.ui.FeiYanDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.FuXuan3Activity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.QiTaDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.SuspiciousNumberDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.WuLiuXuanZeActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XianXuanZeActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.YiPaiSongDetailActivity;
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
 * Serves as its own click listener for the list header, the popup and its pickers, and as the
 * XRecyclerView loading listener for pull-to-refresh and load-more, so both entry points end in
 * selectdoubtexpressTask.
 */
public class WuLiuJiDiFragment extends Fragment implements View.OnClickListener, XRecyclerView.LoadingListener {

    private View view;
    private ImageView tvFragmentText;
    private TextView textView_sousuo;
    private FrameLayout layout_pop_close;
    private TextView textView_start_time;
    private TextView textView_end_time;
    private Button buttonTijiao;
    private ImageView tv_fragment_text;
    private ImageView iv_fragment_text;
    private View layoutLeft;
    private RecyclerMsgMarkeAdapter mAdapter;
    private RequestQueue requestQueue;
    private TextView textView_num;
    private TextView textView_page;
    private TextView textView_flag;
    private HkDialogLoading dialogLoading;
    private XRecyclerView recyclerview;
    /**
     * Row data shared with the adapter: one map per record, keyed by server field names. It is
     * changed in place and followed by notifyDataSetChanged; the item click handler reads it at
     * position - 1.
     */
    private List<HashMap<String, String>> ImageUrls = new ArrayList<>();
    /**
     * One-based page number sent with each list request. Refresh sets it to 1, load-more adds one
     * before requesting, and a failed request takes it back one when it is above 1.
     */
    private int page = 1;
    private PopupWindow popLeft;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    private String session = "";
    /**
     * Default role, used only when no login row exists and the flag argument is empty.
     */
    private String role = "2";
    /**
     * Search text: sent as "search" on the all-data endpoint and as "number" on the other one, and
     * filled from the popup's search box, a scan or a picker result.
     */
    private String number = "";
    /**
     * Company id returned by the company picker and sent as expressid; it stays empty until that
     * picker answers.
     */
    private String expressid = "";
    private String city = "";
    private String area = "";
    /**
     * Parsed from the picker result's "status" extra; it decides which fields and labels
     * onActivityResult updates.
     */
    private int status1 = 0;
    private String handle_status = "";
    private TextView textInputLayoutxian;
    private TextView textInputLayoutGongsi;
    private String express = "";
    private TextView textInputLayoutFlag;
    private String starttime = "";
    private String task_person = "";
    private String endtime = "";
    /**
     * Besides carrying an id, the literal value "provinceid" switches selectdoubtexpressTask and
     * its response parser to the all-data search endpoint.
     */
    private String provinceid = "";
    private String cityid = "";
    private String areaid = "";
    private String province = "";
    /**
     * A non-empty value makes onCreateView take role and region from the arguments instead of the
     * stored login.
     */
    private String flag = "";
    /**
     * These three region ids are sent as role_area, role_city and role_province, and the area and
     * city pickers overwrite role_area and role_city.
     */
    private String role_area = "";
    private String role_city = "";
    private String role_province = "";
    private EditText textViewSerach;
    private DaoSession daoSession;
    private LinearLayout layout_none;
    private String status = "1";
    private String cityID = "";
    private String areaID = "";
    private MsgShiChangCanShuDao msgShiChangCanShuDao;
    private MsgShiChangCanShu msgShiChangCanShu;
    private ImageView iv_yuyin;
    private ImageView iv_shanchu;
    private String role2 = "";
    private String datatype = "";
    private String msgInfo = "";
    private Voice voice;
    private EditText et_search;
    private QrConfig qrConfig;
    private String mingzi = "";

    /**
     * Arguments are stored straight into fields and in an arguments Bundle. A fragment the
     * framework recreates with the no-argument constructor reads them back in onCreate.
     */
    public static WuLiuJiDiFragment getInstance(String role2, String flag, String provinceid, String province, String cityid, String city, String areaid, String area, String number) {
        // Fields are set directly, so a fragment built here already has its values before onCreate
        // copies the same values back from the Bundle.
        WuLiuJiDiFragment sf = new WuLiuJiDiFragment();
        sf.provinceid = provinceid;
        sf.province = province;
        sf.cityid = cityid;
        sf.city = city;
        sf.areaid = areaid;
        sf.area = area;
        sf.flag = flag;
        sf.role2 = role2;
        sf.number = number;
        Bundle args = new Bundle();
        args.putString("provinceid", provinceid);
        args.putString("cityid", cityid);
        args.putString("city", city);
        args.putString("areaid", areaid);
        args.putString("area", area);
        args.putString("flag", flag);
        args.putString("role2", role2);
        args.putString("number", number);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getString returns null for a key that is absent, so a fragment made without
        // getInstance would get null here rather than the empty-string field defaults.
        if (getArguments() != null) {
            provinceid = getArguments().getString("provinceid");
            cityid = getArguments().getString("cityid");
            city = getArguments().getString("city");
            areaid = getArguments().getString("areaid");
            area = getArguments().getString("area");
            flag = getArguments().getString("flag");
            role2 = getArguments().getString("role2");
            number = getArguments().getString("number");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept in the view field because initView and popLeft look up child
        // views through it later.
        view = inflater.inflate(R.layout.fragment_theparcelquery03, container, false);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        // Requests go through the application's shared queue, not one owned by this fragment.
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        tv_fragment_text =  view.findViewById(R.id.tv_fragment_text);
        tv_fragment_text.setImageResource(R.drawable.shyuaxin);
        layout_none =  view.findViewById(R.id.layout_none);
        tv_fragment_text.setOnClickListener(this);

        // Only the first Login row is read. With an empty table, task_person, session and the
        // region ids keep their empty defaults and role stays "2".
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            task_person = zm_userList.get(0).getId();
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            role_area = zm_userList.get(0).getRole_area();
            role_city = zm_userList.get(0).getRole_city();
            role_province = zm_userList.get(0).getRole_province();
        }
        // This runs after the login values are loaded, so a non-empty flag replaces role and all
        // three region ids with role2 and the id arguments.
        if (!"".equals(flag)) {
            role = role2;
            role_province = provinceid;
            role_city = cityid;
            role_area = areaid;
        }
        // The loading dialog must exist before initView, because initView's refresh() leads to a
        // request whose onStart shows it.
        dialogLoading = new HkDialogLoading(getActivity());
        textView_sousuo =  view.findViewById(R.id.textView_sousuo);
        textView_num =  view.findViewById(R.id.textView_num);
        textView_page =  view.findViewById(R.id.textView_page);
        textView_flag =  view.findViewById(R.id.textView_flag);
        voice = new Voice(getActivity());

        // The DAO is set before any list row can be clicked; the click handler writes the chosen
        // record through it.
        msgShiChangCanShuDao = daoSession.getMsgShiChangCanShuDao();
        // initView ends with recyclerview.refresh(), which starts the first load through
        // onRefresh; that load is posted with a 100 ms delay, so the clear below still runs before
        // the request is built.
        initView();
        // Builds qrConfig, which the scan button in the filter popup reads.
        initScannerParams();
        ImageUrls.clear();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.i("LoginActivity", "FragmentTheParcelQuery03onResume");
        // persionFlag3 is a shared flag in AppConfig; when it holds "true", returning to this
        // fragment reloads page 1 once.
        if ("true".equals(AppConfig.getInstance().persionFlag3)) {
            ImageUrls.clear();
            page = 1;
            selectdoubtexpressTask();
            // The request is asynchronous, so this notify shows the just-cleared list until the
            // response adds rows.
            mAdapter.notifyDataSetChanged();
            recyclerview.refreshComplete();
            // Both flags are cleared so later resumes do not reload again until something sets
            // persionFlag3 back to "true".
            AppConfig.getInstance().persionFlag3 = "";
            AppConfig.getInstance().persionFlag = "";

        }
    }

    @Override
    public void onRefresh() {
        // The reload is posted 100 ms later on a Handler made on the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The list is cleared and page reset before the request so the response is treated
                // as page 1; refreshComplete runs right after sending, not after the response.
                ImageUrls.clear();
                page = 1;
                selectdoubtexpressTask();
                recyclerview.loadMoreComplete();
                mAdapter.notifyDataSetChanged();
                recyclerview.refreshComplete();
            }
        }, 100);
    }

    @Override
    public void onLoadMore() {
        MLog.i("page", "page" + page);
        // The increment happens inside the delayed task, just before the request, so the request
        // carries the new page number.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // onFailed in selectdoubtexpressTask undoes this increment, so a failed load-more
                // retries the same page next time.
                page++;
                selectdoubtexpressTask();
            }
        }, 100);
    }

    private void initView() {
        // The vertical LinearLayoutManager must be set before setAdapter, and the loading listener
        // makes swipe gestures call onRefresh and onLoadMore here.
        recyclerview =  view.findViewById(R.id.zhtd_recycler);
        LinearLayoutManager ms = new LinearLayoutManager(getActivity());
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(ms);
        recyclerview.setRefreshProgressStyle(22);//设置刷新时动画的风格
        recyclerview.setLoadingMoreProgressStyle(7);//设置加载时动画的风格
        recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);//设置刷新箭头
        recyclerview.setLoadingListener(this);
        recyclerview.setFocusableInTouchMode(true);
        // The click position is one higher than the index in ImageUrls, so row i of the data is
        // clicked as position i + 1.
        RecycleItemClickListener itemClickListener_Take = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The table is emptied before the insert, so after each click it holds only the
                // selected record: its id, number, company and formatted check time.
                msgShiChangCanShuDao.deleteAll();
                msgShiChangCanShu = new MsgShiChangCanShu();
                msgShiChangCanShu.setDoubt_id(ImageUrls.get(position - 1).get("id"));
                msgShiChangCanShu.setDanhao(ImageUrls.get(position - 1).get("number"));
                msgShiChangCanShu.setWuliu(ImageUrls.get(position - 1).get("express"));
                msgShiChangCanShu.setTime(ImageUrls.get(position - 1).get("checktime"));
                msgShiChangCanShuDao.insert(msgShiChangCanShu);
                // The stored result was passed through name(), so a missing or "null" result
                // becomes "" and falls to the last branch. "3", "2" and "1" each open their own
                // screen; anything else opens SuspiciousNumberDetailActivity with result "0".
                if ("3".equals(ImageUrls.get(position - 1).get("result"))) {
                    Intent intent = new Intent(getActivity(), QiTaDetailActivity.class);
                    intent.putExtra("result", "3");
                    intent.putExtra("zhuangtai", "pop");
                    startActivity(intent);
                } else if ("2".equals(ImageUrls.get(position - 1).get("result"))) {
                    Intent intent = new Intent(getActivity(), YiPaiSongDetailActivity.class);
                    intent.putExtra("result", "2");
                    intent.putExtra("zhuangtai", "pop");
                    startActivity(intent);
                } else if ("1".equals(ImageUrls.get(position - 1).get("result"))) {
                    Intent intent = new Intent(getActivity(), FeiYanDetailActivity.class);
                    intent.putExtra("result", "1");
                    intent.putExtra("zhuangtai", "pop");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), SuspiciousNumberDetailActivity.class);
                    intent.putExtra("result", "0");
                    intent.putExtra("zhuangtai", "pop");
                    startActivity(intent);
                }
            }
        };
        // The adapter is given ImageUrls; later code changes that list in place and calls
        // notifyDataSetChanged instead of handing over a new list.
        mAdapter = new RecyclerMsgMarkeAdapter(getActivity(), ImageUrls, recyclerview, itemClickListener_Take);
        recyclerview.setAdapter(mAdapter);
        // This first refresh is what loads page 1 when the view is created.
        recyclerview.refresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The popup's submit button closes the popup, takes the trimmed search text and
            // reloads from page 1 through refresh().
            case R.id.buttn_tijiao:
                popLeft.dismiss();
                // textViewSerach is bound only in popLeft, so this case and the scan, voice and
                // picker cases expect the popup to have been built.
                number = textViewSerach.getText().toString().trim();
                recyclerview.refresh();
                break;
            case R.id.iv_carnumber:
                // Unlike the submit button, this path requests without resetting page, so the
                // result is parsed as whatever page is current.
                number = textViewSerach.getText().toString().trim();
                selectdoubtexpressTask();
                break;
            case R.id.iv_fragment_text:
                // A successful scan only fills the search box; the list reloads when the user
                // submits.
                QrManager.getInstance().init(qrConfig).startScan(getActivity(), new QrManager.OnScanResultCallback() {
                    //设置扫描监听
                    @Override
                    public void onScanSuccess(String res) {
                        textViewSerach.setText(res);
                    }
                });
                break;
            case R.id.iv_yuyin:
                // Voice input is written into the same search box.
                voice._openVoice(textViewSerach);
                break;
            case R.id.textView_end_time:
                getDate("end");
                break;
            case R.id.textView_start_time:
                getDate("start");
                break;
            // Status "3" makes onActivityResult write the chosen company into the company label.
            case R.id.text_input_layout_gongsi:
                Intent intent = new Intent(getActivity(), WuLiuXuanZeActivity.class);
                intent.putExtra("status", "3");
                startActivityForResult(intent, 0);
                break;
            // The area picker gets status "2" and the current city id as fatherid; status 2 makes
            // onActivityResult update the area label.
            case R.id.text_input_layout_xian:
                Intent intent1 = new Intent(getActivity(), XianXuanZeActivity.class);
                intent1.putExtra("status", "2");
                intent1.putExtra("type", "3");
                intent1.putExtra("fatherid", role_city);
                startActivityForResult(intent1, 0);
                break;
            // The header refresh icon brings the list back from the empty-state view before
            // reloading page 1.
            case R.id.tv_fragment_text:
                recyclerview.setVisibility(View.VISIBLE);
                layout_none.setVisibility(View.GONE);
                onRefresh();
                break;
            default:
                break;

        }
    }

    private void selectdoubtexpressTask() {
        Map<String, String> batch = new HashMap<String, String>();
        // Seconds since the epoch, sent as check_app_time and also hashed into the checksum.
        String timesamp = System.currentTimeMillis() / 1000 + "";
        String method = "";
        // The all-data endpoint sends only the search text, page, a page size of 15 and datatype
        // "1"; the other endpoint sends the full filter set with status fixed at "3".
        if ("provinceid".equals(provinceid)) {
            method = "search_data-all_data_search_list";
            method = AppConfig.Url + method;
            batch.put("search", number);
            batch.put("page", page + "");
            batch.put("num", "15");
            batch.put("datatype", "1");
        } else {
            batch.put("role", role);
            batch.put("number", number);
            batch.put("expressid", expressid);
            batch.put("city", city);
            batch.put("page", page + "");
            batch.put("role_area", role_area);
            batch.put("role_city", role_city);
            batch.put("role_province", role_province);
            batch.put("starttime", starttime);
            batch.put("endtime", endtime);
            batch.put("status", "3");
            batch.put("handle_status", handle_status);
            method = "select_doubt_express_all";
            method = AppConfig.getInstance().getMarketUrl() + method;
        }
        // Device id, app version and session are sent by both endpoints.
        batch.put("imei", Utils.getDeviceId(getActivity()));
        batch.put("version", Utils.getVersionNo(getActivity()));
        batch.put("session", session);
        String json = ConvertJson.simpleMapToJsonStr(batch);
        // appData is the exact JSON sent as app_data. The checksum is SHA-1 over the app secret, the
        // MD5 of this JSON and the timestamp, joined in that order. Any parameter changed after
        // this point would no longer match the signature.
        String appData = json.toString();
        MLog.i("1111", json.toString());
        // The parameters go on a GET request as app_data, check_app_time, checksum and AppKey.
        Request<String> request = NoHttp.createStringRequest(method, RequestMethod.GET);
        // 添加请求参数
        request.add("app_data", json.toString());
        //上传时间
        request.add("check_app_time", timesamp);
        //生成签名
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData) + timesamp));
        //上传key
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // A custom SSL context from SSLContextUtil is used when it is available; otherwise the
        // request keeps its default socket factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Request id 0; onStart shows the loading dialog, and onSucceed, onFailed and onFinish
        // each cancel it.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject json = new JSONObject(response.get().toString());
                    MLog.i("photoFile", json.toString());
                    //code：状态码
                    String code = json.get("code").toString();
                    // 接口返回的提示信息
                    String message = json.get("message").toString();
                    // Only code "200" is parsed as data; any other code is shown as a toast with
                    // the server message.
                    if ("200".equals(code)) {
                        JSONArray object = null;
                        String total = "0";
                        // The two endpoints answer in different shapes. All-data puts both total
                        // and the record array under data. The other puts the array in data and
                        // counts under total, where complete becomes the displayed total and a
                        // literal "null" leaves "0".
                        if ("provinceid".equals(provinceid)) {
                            JSONObject tata = json.getJSONObject("data");
                            total = tata.get("total").toString().trim();
                            object = tata.getJSONArray("data");
                        } else {
                            object = json.getJSONArray("data");
                            JSONObject datatotal = json.getJSONObject("total");
                            String not = "0";
                            if (datatotal.get("not").toString().trim() != null && !"null".equals(datatotal.get("not").toString().trim()) && "null" != datatotal.get("not").toString().trim()) {
                                not = datatotal.get("not").toString().trim();
                            }
                            String complete = "0";
                            if (datatotal.get("complete").toString().trim() != null && !"null".equals(datatotal.get("complete").toString().trim()) && "null" != datatotal.get("complete").toString().trim()) {
                                complete = datatotal.get("complete").toString().trim();
                            }
                            String pending = "0";
                            if (datatotal.get("pending").toString().trim() != null && !"null".equals(datatotal.get("pending").toString().trim()) && "null" != datatotal.get("pending").toString().trim()) {
                                pending = datatotal.get("pending").toString().trim();
                            }
                            total = complete;
                        }
                        //接口返回的数据结构不同，但是都是以数组的形式封装返回的
                        textView_sousuo.setText("搜索到");
                        // With rows present, the page label uses ten rows per page, rounded up: a
                        // total of "23" gives (23 + 9) / 10 = 3 pages. A total that is not an
                        // integer throws here and ends in the JSON error toast.
                        if (object.length() > 0) {
                            textView_num.setText(total);
                            //页数 = (条数+每页显示条数 -1 )/每页显示条数
                            int pageCount = (Integer.parseInt(total) + 10 - 1) / 10;
                            textView_page.setText("第" + page + "/" + pageCount + "页");
                        } else {

                            // An empty page after page 1 keeps the previous counters, so reaching
                            // the end does not zero the header.
                            if (page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第0/0页");
                            }
                        }
                        textView_flag.setText("条信息");
                        //第一页时清空集合
                        if (page == 1) {
                            ImageUrls.clear();
                        }
                        if (object.length() <= 0) {
                            // An empty array stops further load-more until setNoMore is reset.
                            recyclerview.setNoMore(true);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            //添加到列表
                            for (int i = 0; i < object.length(); i++) {
                                JSONObject bec = object.getJSONObject(i);
                                HashMap<String, String> hashMap = new HashMap<>();
                                //时间戳转换
                                if (bec.get("checktime").toString().trim() != null && !"null".equals(bec.get("checktime").toString().trim()) && "null" != bec.get("checktime").toString().trim() && !"".equals(bec.get("checktime").toString().trim())) {
                                    long time = Long.parseLong(bec.get("checktime").toString().trim());
                                    String date = DateUtils.todayDate2(time * 1000);
                                    hashMap.put("checktime", date);
                                } else {
                                    long time = Long.parseLong(bec.get("addtime").toString().trim());
                                    String date = DateUtils.todayDate2(time * 1000);
                                    hashMap.put("checktime", date);
                                }
                                // Every field goes through name(), so a JSON null stored as "null"
                                // reaches the adapter as "". A missing key makes get throw, and
                                // the whole response ends in the catch below.
                                hashMap.put("result", name(bec.get("result").toString().trim()));
                                hashMap.put("express", name(bec.get("express").toString().trim()));//物流公司
                                hashMap.put("company_code", name(bec.get("company_code").toString().trim()));//物流公司编号
                                hashMap.put("type", name(bec.get("type").toString().trim()));
                                hashMap.put("user_city", name(bec.get("user_city").toString().trim()));//市
                                hashMap.put("user_county", name(bec.get("user_county").toString().trim()));//区县
                                hashMap.put("result", name(bec.get("result").toString().trim()));//运单状态   0: 疑似   1：非疑似   2:已派送  3:其他
                                hashMap.put("number", name(bec.get("number").toString().trim()));//运单编号
                                hashMap.put("cur_site", name(bec.get("cur_site").toString().trim()));//当前地址
                                hashMap.put("id", name(bec.get("id").toString().trim()));

                                // Only result "0" rows keep the sender and receiver regions; all
                                // other rows get empty strings for those six keys, so every map
                                // has the same keys.
                                if ("0".equals(bec.get("result").toString().trim())) {
                                    hashMap.put("sender_province", name(bec.get("sender_province").toString().trim()));
                                    hashMap.put("sender_city", name(bec.get("sender_city").toString().trim()));
                                    hashMap.put("sender_area", name(bec.get("sender_area").toString().trim()));
                                    hashMap.put("accept_province", name(bec.get("accept_province").toString().trim()));
                                    hashMap.put("accept_city", name(bec.get("accept_city").toString().trim()));
                                    hashMap.put("accept_area", name(bec.get("accept_area").toString().trim()));
                                } else {
                                    hashMap.put("sender_province", "");
                                    hashMap.put("sender_city", "");
                                    hashMap.put("sender_area", "");
                                    hashMap.put("accept_province", "");
                                    hashMap.put("accept_city", "");
                                    hashMap.put("accept_area", "");
                                }
                                ImageUrls.add(hashMap);
                            }
                            // Ends the load-more spinner only after the new rows are in the list.
                            recyclerview.loadMoreComplete();
                            mAdapter.notifyDataSetChanged();
                        }
                        // The empty-state layout and the list are switched on the size of the
                        // whole list, not of this page.
                        if (ImageUrls.size() <= 0) {
                            recyclerview.setVisibility(View.GONE);
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            recyclerview.setVisibility(View.VISIBLE);
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        // Any error code stops the load-more spinner; K500 also turns off further
                        // paging.
                        Util.showToast(getActivity(), message);
                        recyclerview.loadMoreComplete();
                        //错误返回关闭上啦，和下拉
                        if ("K500".equals(code)) {
                            recyclerview.setNoMore(true);
                            mAdapter.notifyDataSetChanged();
                        }
                        // 306 deletes every stored login row, opens LoginActivity and finishes the
                        // host activity.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);//登录
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    recyclerview.loadMoreComplete();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // 请求失败
                Exception exception = response.getException();
                // Undoes the page++ from onLoadMore so the page number matches the last page that
                // loaded; page 1 stays 1.
                if (page > 1) {
                    page--;
                }
                // Shows a toast chosen by the exception type; the tag is used only in the fallback
                // log.
                exceptionMsg(exception, "updateTask");
                recyclerview.loadMoreComplete();
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
                // 请求结束
                dialogLoading.cancel();
            }
        });


    }

    /**
     * Returns "" for null or the text "null" and returns other input unchanged; an empty input
     * comes back empty either way.
     */
    private String name(String str) {
        String s1 = "";
        if (str == null || "null".equals(str) || "null" == str || "" == str) {
            return s1;
        } else {
            return str;
        }
    }

    /**
     * Each NoHttp error type gets its own string resource, ProtocolException gets a fixed message,
     * and any other exception is logged with the tag before a generic toast.
     */
    public void exceptionMsg(Exception exception, String tag) {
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + tag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MLog.i("LoginActivity", "FragmentTheParcelQuery03");
    }

    //创建右上角菜单
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Runs only because onCreateView called setHasOptionsMenu(true); it supplies the
        // menu_fenxiang and menu_more items.
        inflater.inflate(R.menu.main_tuidan, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens FuXuan3Activity with every filter extra set to an empty string, not the
            // current filters.
            case R.id.menu_fenxiang:
                Intent intent = new Intent(getActivity(), FuXuan3Activity.class);
                intent.putExtra("number", "");
                intent.putExtra("cityID", "");
                intent.putExtra("areaID", "");
                intent.putExtra("expressid", "");
                startActivity(intent);
                return true;
            case R.id.menu_more:
                // The more button toggles the filter popup: it closes one that is showing, or
                // builds and shows a new one.
                if (popLeft != null && popLeft.isShowing()) {
                    popLeft.dismiss();
                } else {
                    popLeft();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void popLeft() {
        // Hides the soft keyboard before the popup appears.
        InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmanger.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
        // 加载布局
        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.fragment_theparcelqueryheader, null);
        textView_start_time =  layoutLeft.findViewById(R.id.textView_start_time);
        textView_end_time =  layoutLeft.findViewById(R.id.textView_end_time);

        // The date labels start at the first day of the month and today each time the popup opens;
        // starttime and endtime change only through getDate's picker callback.
        textView_start_time.setText(DateUtils.getFirstDayOfMonth());
        textView_end_time.setText(DateUtils.dayDate());
        textView_start_time.setOnClickListener(this);
        textView_end_time.setOnClickListener(this);

        textInputLayoutxian =  layoutLeft.findViewById(R.id.text_input_layout_xian);
        textInputLayoutGongsi =  layoutLeft.findViewById(R.id.text_input_layout_gongsi);

        buttonTijiao =  layoutLeft.findViewById(R.id.buttn_tijiao);
        buttonTijiao.setOnClickListener(this);
        textViewSerach =  layoutLeft.findViewById(R.id.textView_serach);

        // Area, company and search number are prefilled from the current filter fields, so
        // reopening shows the last choices.
        textInputLayoutxian.setText(area);
        textInputLayoutGongsi.setText(express);
        textViewSerach.setText(number);

        iv_fragment_text =  layoutLeft.findViewById(R.id.iv_fragment_text);
        iv_yuyin = layoutLeft.findViewById(R.id.iv_yuyin);
        iv_yuyin.setOnClickListener(this);
        iv_fragment_text.setOnClickListener(this);
        textInputLayoutGongsi.setOnClickListener(this);
        textInputLayoutxian.setOnClickListener(this);

        // 构造PopupWindow 根据xml文件，宽和高。
        popLeft = new PopupWindow(layoutLeft, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        //设置弹出和消失动画效果
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        // 设置背景颜色
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        // 设置可以触摸弹出框以外的区域
        popLeft.setOutsideTouchable(true);
        // 设置可以获取焦点
        popLeft.setFocusable(true);
        popLeft.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popLeft.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 以下拉方式显示
        int[] location = new int[2];
       // The search bar's screen position supplies the x and y offsets used when showing the
       // popup.
       view.findViewById(R.id.layout_sousuo).getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // Up to API level 23 the popup is anchored to the fragment root. Above that it is anchored
        // to the search bar and its height is the screen height minus the bar's visible bottom: a
        // 1920 px screen with the bar ending at 300 px gives 1620 px.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            popLeft.showAsDropDown(view, x, y);

        } else {
           Rect visibleFrame = new Rect();
            view.findViewById(R.id.layout_sousuo).getGlobalVisibleRect(visibleFrame);
            int height = view.findViewById(R.id.layout_sousuo).getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popLeft.setHeight(height);
            popLeft.showAsDropDown(view.findViewById(R.id.layout_sousuo),x,y);
        }

        popLeft.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popLeft.dismiss();// 关闭
            }
        });

        // The close area inside the popup layout dismisses it directly.
        layout_pop_close =  layoutLeft.findViewById(R.id.layout_right_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();// 关闭
            }
        });
        // A touch outside the popup is consumed and closes it; other touches are passed on.
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popLeft.dismiss();// 关闭
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The parameter flag hides the field of the same name; only "start" picks the start label, and
     * any other value edits the end date.
     */
    public void getDate(String flag) {
        DisplayMetrics dm = new DisplayMetrics();
        //获取手机整个屏幕的高度和宽度
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        //设置弹出日期
        String date = "start".equals(flag) ? textView_start_time.getText().toString() : textView_end_time.getText().toString();
        int[] array = getYMDArray(date, "-");
        // The callback writes the chosen date as year-month-day into both the request field and
        // its label; the fixed 23, 59, 59 are the time values given to the dialog.
        BirthDateDialog dialog = new BirthDateDialog(getActivity(), new BirthDateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String sltYear, String sltMonth, String sltDay, String sltH, String sltMin) {
                if ("start".equals(flag)) {
                    starttime = sltYear + "-" + sltMonth + "-" + sltDay;
                    textView_start_time.setText(sltYear + "-" + sltMonth + "-" + sltDay);
                } else {
                    endtime = sltYear + "-" + sltMonth + "-" + sltDay;
                    textView_end_time.setText(sltYear + "-" + sltMonth + "-" + sltDay);
                }
            }
        }, array[0], array[1], array[2], 23, 59, 59, screenWidth, screenHeight, "选择时间");
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Splits a date string into up to five integers: "12-3-4" with "-" gives {12, 3, 4, 0, 0}.
     * Null or empty input gives all zeros, a non-numeric part throws NumberFormatException, and
     * more than five parts overrun the array.
     */
    public static int[] getYMDArray(String ymd, String split) {
        int[] ymdArray = {0, 0, 0, 0, 0};
        if (ymd != null && ymd.length() > 0) {
            int i = 0;
            for (String ymdStr : ymd.split(split)) {
                ymdArray[i++] = Integer.valueOf(ymdStr);
            }
        }
        return ymdArray;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without a "status" extra are ignored, and the request code is not checked. A
        // non-numeric status throws from parseInt.
        if (data != null && data.hasExtra("status")) {
            MLog.i("erweima", data.hasCategory("status") + "--111--");
            status1 = Integer.parseInt(data.getStringExtra("status").toString().trim());
            // Result code 0 (RESULT_CANCELED) carries a scanned or typed number in rawResult; for
            // status 1 to 3 it replaces the search number and fills the popup's search box.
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
            // Result code -1 (RESULT_OK) carries a picker choice: rawResult "city", "area" or
            // "wuliu" names which field pair to update. Status 2 then refreshes the area label and
            // status 3 the company label.
            if (resultCode == -1) {
                status1 = Integer.parseInt(data.getStringExtra("status").toString().trim());
                MLog.i("erweima", data.getStringExtra("rawResult") + "----" + status);
                if (status1 == 1) {
                    if ("city".equals(data.getStringExtra("rawResult"))) {
                        city = data.getStringExtra("city").toString().trim();
                        role_city = data.getStringExtra("cityID").toString().trim();
                    } else if ("area".equals(data.getStringExtra("rawResult"))) {
                        area = data.getStringExtra("area").toString().trim();
                        role_area = data.getStringExtra("areaID").toString().trim();
                    } else if ("wuliu".equals(data.getStringExtra("rawResult"))) {
                        express =  data.getStringExtra("express").toString().trim();
                        expressid =  data.getStringExtra("expressid").toString().trim();
                    }
                }
                if (status1 == 2) {
                    if ("city".equals(data.getStringExtra("rawResult"))) {
                        city =  data.getStringExtra("city").toString().trim();
                        role_city =  data.getStringExtra("cityID").toString().trim();
                    } else if ("area".equals(data.getStringExtra("rawResult"))) {
                        area =  data.getStringExtra("area").toString().trim();
                        role_area =  data.getStringExtra("areaID").toString().trim();
                    } else if ("wuliu".equals(data.getStringExtra("rawResult"))) {
                        express =  data.getStringExtra("express").toString().trim();
                        expressid =  data.getStringExtra("expressid").toString().trim();
                    }
                    textInputLayoutxian.setText(area);
                }
                if (status1 == 3) {
                    if ("city".equals(data.getStringExtra("rawResult"))) {
                        city =  data.getStringExtra("city").toString().trim();
                        role_city =  data.getStringExtra("cityID").toString().trim();
                    } else if ("area".equals(data.getStringExtra("rawResult"))) {
                        area =  data.getStringExtra("area").toString().trim();
                        role_area =  data.getStringExtra("areaID").toString().trim();
                    } else if ("wuliu".equals(data.getStringExtra("rawResult"))) {
                        express =  data.getStringExtra("express").toString().trim();
                        expressid =  data.getStringExtra("expressid").toString().trim();
                    }
                    textInputLayoutGongsi.setText(express);
                }
            }
        }
    }

    /**
     * Requests counts of records for the current region and date range from
     * select_doubt_express_number. It signs the request like selectdoubtexpressTask but sends
     * AppConfig's role and task_person, and shows no loading dialog.
     */
    public void statisticalDoubtTask() {
        Map<String, String> batch = new HashMap<String, String>();
        //截取时间戳的前10位
        String timesamp = System.currentTimeMillis() / 1000 + "";
        batch.put("role", AppConfig.getInstance().role);
        batch.put("role_area", role_area);
        batch.put("role_city", role_city);
        batch.put("role_province", role_province);
        batch.put("starttime", starttime);
        batch.put("endtime", endtime);
        batch.put("task_person", task_person);
        batch.put("imei", Utils.getDeviceId(getActivity()));
        batch.put("version", Utils.getVersionNo(getActivity()));
        batch.put("session", session);
        String json = ConvertJson.simpleMapToJsonStr(batch);
        //目标地址
        String url = AppConfig.getInstance().getMarketUrl() + "select_doubt_express_number";
        String appData = json.toString();
        MLog.i("1111", json.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        // 添加请求参数
        request.add("app_data", json.toString());
        //上传时间
        request.add("check_app_time", timesamp);
        //生成签名
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData) + timesamp));
        //上传key
        request.add("AppKey", AppConfig.getInstance().AppKey);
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
                    MLog.i("123456", response.get().toString());
                    JSONObject json = new JSONObject(response.get().toString());
                    //code：状态码
                    String code = json.get("code").toString();
                    // 接口返回的提示信息
                    String message = json.get("message").toString();
                    // The data object holds not, complete and pending counts, where "null" counts
                    // as "0"; only pending is shown, with a label saying completed records.
                    if ("200".equals(code)) {
                        JSONObject object = json.getJSONObject("data");
                        String not = "0";
                        String complete = "0";
                        String pending = "0";
                        if (object.get("not").toString().trim() != null && !"null".equals(object.get("not").toString().trim()) && "null" != object.get("not").toString().trim()) {
                            not = object.get("not").toString().trim();
                        }
                        if (object.get("complete").toString().trim() != null && !"null".equals(object.get("complete").toString().trim()) && "null" != object.get("complete").toString().trim()) {
                            complete = object.get("complete").toString().trim();
                        }
                        if (object.get("pending").toString().trim() != null && !"null".equals(object.get("pending").toString().trim()) && "null" != object.get("pending").toString().trim()) {
                            pending = object.get("pending").toString().trim();
                        }
                        textView_sousuo.setText("搜索到");
                        textView_num.setText(pending);
                        textView_flag.setText("条已完成数据信息");

                    } else {
                        Util.showToast(getActivity(), message);
                        // As in the list request, 306 clears stored logins and returns to the
                        // login screen.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);//登录
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // 请求失败
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
                // 请求结束
            }
        });


    }

    private void initScannerParams() {
        // Built once per view creation and passed to QrManager on each scan: a barcode scan
        // limited to the frame center, with sound, torch and album buttons.
        qrConfig = new QrConfig.Builder()
                .setDesText("将条形码放入框中，即可自动扫描")//扫描框下文字
                .setShowDes(true)//是否显示扫描框下面文字
                .setShowLight(true)//显示手电筒按钮
                .setShowTitle(true)//显示Title
                .setShowAlbum(true)//显示从相册选择按钮
                .setCornerColor(Color.WHITE)//设置扫描框颜色
                .setLineColor(Color.WHITE)//设置扫描线颜色
                .setLineSpeed(3000)//设置扫描线速度
                .setScanType(2)//设置扫码类型（二维码，条形码，全部，自定义，默认为二维码）
                .setScanViewType(2)//设置扫描框类型（扫描框，反扫描框，也可自已定义）
                .setCustombarcodeformat(25)
                .setPlaySound(true)//是否扫描成功后bi~的声音
                .setIsOnlyCenter(true)//是否只识别框中内容(默认为全屏识别)
                .setTitleText("扫描条形码")//设置Tilte文字
                .setTitleBackgroudColor(Color.parseColor("#138BEC"))//设置状态栏颜色
                .setTitleTextColor(Color.WHITE)//设置Title文字颜色
                .create();
    }
}
