/*
 * Shows a paged, refreshable list of parcel records fetched from the server's
 * select_doubt_express_all endpoint, with a filter popup, barcode and voice input for the search
 * number, and a detail screen opened per tapped row. The session and role fields come from the
 * first locally stored Login row, the area may be overridden by the host activity, and every
 * request reads them together with the filter fields (number, dates, expressid, role_area) and the
 * page counter. Responses are parsed into the shared ImageUrls list that the adapter renders: page
 * 1 replaces its contents and later pages append. Picker screens report back through
 * onActivityResult, which updates the filter fields and popup labels read by the next submitted
 * search.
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
import com.lanvitor.yiqingbao.activity.eqbui.ui.TheParcelQueryActivity;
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
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click handler for the fragment and popup views and as the XRecyclerView loading
 * listener, so both pull-to-refresh and load-more flow into selectdoubtexpressTask through
 * onRefresh and onLoadMore.
 */
public class FragmentTheParcelQuery03 extends Fragment implements View.OnClickListener, XRecyclerView.LoadingListener {
    private View view;
    private XRecyclerView recyclerview;
    private RecyclerMsgMarkeAdapter mAdapter;
    /**
     * Row data shared by reference with mAdapter, so any change here must be followed by
     * notifyDataSetChanged; each map holds the parsed string fields of one record, with "" in
     * place of JSON nulls.
     */
    private List<HashMap<String, String>> ImageUrls = new ArrayList<HashMap<String, String>>();
    /**
     * One-based page sent to the server: reset to 1 on refresh, incremented before each load-more
     * request and rolled back by onFailed when a later page fails.
     */
    private int page = 1;
    private Button buttonTijiao;
    private EditText textViewSerach;
    private PopupWindow popLeft;
    private View layoutLeft;
    private FrameLayout layout_pop_close;
    private TextView textView_start_time, textView_end_time;
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Filled from the first Login row in onCreateView; when the table is empty the request still
     * goes out with an empty session and the role default of "2".
     */
    private String session = "";
    private String role = "2";
    private String number = "";
    private String expressid = "";
    private String city = "";
    private String area = "";
    private String handle_status = "";
    /**
     * Starts as the login's area, is replaced by the host activity's areaId when that is
     * non-empty, and is replaced again when a county is picked.
     */
    private String role_area = "";
    private String role_city = "";
    private String role_province = "";
    private String status = "1";
    private String cityID = "";
    private String areaID = "";
    private DaoSession daoSession;
    private LoginDao loginDao;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    /**
     * Numeric form of the "status" extra returned by a picker screen; it selects which label
     * onActivityResult updates.
     */
    private int status1 = 0;
    private String express = "";
    private LinearLayout layout_none;
    private TextView textInputLayoutxian, textInputLayoutGongsi, textView_num, textView_page,
            textView_sousuo, textView_flag, textInputLayoutFlag;
    private String task_person = "";
    private Voice voice;
    private ImageView iv_fragment_text, iv_yuyin, tvFragmentText, tv_fragment_text;

    /**
     * Only the row most recently tapped in the list; the table is emptied before it is inserted.
     */
    private MsgShiChangCanShu msgShiChangCanShu;
    private MsgShiChangCanShuDao msgShiChangCanShuDao;
    /**
     * Date range sent with every request; initially copied from the host activity and replaced by
     * the popup's date labels, converted through DateUtils.data, when the filter is submitted.
     */
    private String starttime, endtime;

    private QrConfig qrConfig;
    /**
     * Written by the date dialog callback as year, month and day joined with "-"; the request
     * itself reads starttime and endtime.
     */
    private String start_time = "";
    private String end_time = "";
    private String mingzi = "";


    private TheParcelQueryActivity theParcelQueryActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_theparcelquery03, container, false);
        setHasOptionsMenu(true);
        // The cast throws ClassCastException if this fragment is hosted by any other activity, and
        // the areaId and date fields read below depend on it.
        theParcelQueryActivity = (TheParcelQueryActivity) getActivity();
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        tv_fragment_text = (ImageView) view.findViewById(R.id.tv_fragment_text);
        tv_fragment_text.setImageResource(R.drawable.shyuaxin);
        layout_none = (LinearLayout) view.findViewById(R.id.layout_none);
        tv_fragment_text.setOnClickListener(this);
        loginDao = daoSession.getLoginDao();
        // Only the first stored login is used; later rows are ignored.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            task_person = zm_userList.get(0).getId();
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            role_area = zm_userList.get(0).getRole_area();
            role_city = zm_userList.get(0).getRole_city();
            role_province = zm_userList.get(0).getRole_province();
        }
        dialogLoading = new HkDialogLoading(getActivity());
        textView_sousuo = (TextView) view.findViewById(R.id.textView_sousuo);
        textView_num = (TextView) view.findViewById(R.id.textView_num);
        textView_page = (TextView) view.findViewById(R.id.textView_page);
        textView_flag = (TextView) view.findViewById(R.id.textView_flag);
        // A non-empty area chosen in the host activity takes priority over the login's own area
        // for this list.
        if (!"".equals(theParcelQueryActivity.areaId)) {
            role_area = theParcelQueryActivity.areaId;
        }
        starttime = theParcelQueryActivity.starttime;
        endtime = theParcelQueryActivity.endtime;
        voice = new Voice(getActivity());
        msgShiChangCanShuDao = daoSession.getMsgShiChangCanShuDao();
        // The login fields are set before initView so that the request started by the refresh at
        // its end carries them.
        initView();
        initScannerParams();
        // The fragment instance can outlive its view, so rows left from an earlier view are
        // dropped here.
        ImageUrls.clear();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.i("LoginActivity", "FragmentTheParcelQuery03" + "onResume");
        // persionFlag3 is a one-shot signal set elsewhere; both flags are cleared after use so the
        // reload happens once per signal. The list is emptied and notified immediately, while the
        // rows arrive later from the asynchronous request.
        if ("true".equals(AppConfig.getInstance().persionFlag3)) {
            ImageUrls.clear();
            page = 1;
            selectdoubtexpressTask();
            mAdapter.notifyDataSetChanged();
            recyclerview.refreshComplete();
            AppConfig.getInstance().persionFlag3 = "";
            AppConfig.getInstance().persionFlag = "";
        }
    }

    @Override
    public void onRefresh() {
        // The 100 ms delay lets the pull-to-refresh header start before the list is emptied. The
        // request only gets queued here, so the notify below shows an empty list until onSucceed
        // fills it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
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
        // The page is incremented inside the delayed task; if the request fails, onFailed rolls it
        // back, e.g. a failed page 3 returns the counter to 2 so the next load-more asks for page
        // 3 again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                selectdoubtexpressTask();
            }
        }, 100);
    }

    private void initView() {
        recyclerview = (XRecyclerView) view.findViewById(R.id.zhtd_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setRefreshProgressStyle(22);
        recyclerview.setLoadingMoreProgressStyle(7);
        recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerview.setLoadingListener(this);
        recyclerview.setFocusableInTouchMode(true);

        // Positions passed to this listener are one past the list index, so position 1 reads
        // ImageUrls index 0.
        RecycleItemClickListener listener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Clearing first leaves the table holding exactly one record, the tapped row, when
                // the detail screen starts.
                msgShiChangCanShuDao.deleteAll();
                msgShiChangCanShu = new MsgShiChangCanShu();
                msgShiChangCanShu.setDoubt_id(ImageUrls.get(position - 1).get("id"));
                msgShiChangCanShu.setDanhao(ImageUrls.get(position - 1).get("number"));
                msgShiChangCanShu.setWuliu(ImageUrls.get(position - 1).get("express"));
                msgShiChangCanShu.setTime(ImageUrls.get(position - 1).get("checktime"));
                msgShiChangCanShuDao.insert(msgShiChangCanShu);
                // The row's result value picks the detail screen: "3", "2" and "1" each have their
                // own activity, and any other value, including "" from a missing result, opens
                // SuspiciousNumberDetailActivity with result "0".
                if ("3".equals(ImageUrls.get(position - 1).get("result"))) {
                    Intent intent = new Intent(getActivity(), QiTaDetailActivity.class);
                    intent.putExtra("result", "3");
                    intent.putExtra("zhuangtai", "");
                    startActivity(intent);
                } else if ("2".equals(ImageUrls.get(position - 1).get("result"))) {
                    Intent intent = new Intent(getActivity(), YiPaiSongDetailActivity.class);
                    intent.putExtra("result", "2");
                    intent.putExtra("zhuangtai", "");
                    startActivity(intent);
                } else if ("1".equals(ImageUrls.get(position - 1).get("result"))) {
                    Intent intent = new Intent(getActivity(), FeiYanDetailActivity.class);
                    intent.putExtra("result", "1");
                    intent.putExtra("zhuangtai", "");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), SuspiciousNumberDetailActivity.class);
                    intent.putExtra("result", "0");
                    intent.putExtra("zhuangtai", "");
                    startActivity(intent);
                }

            }
        };
        mAdapter = new RecyclerMsgMarkeAdapter(getActivity(), ImageUrls, recyclerview, listener);
        recyclerview.setAdapter(mAdapter);
        // Starts the first load through the same refresh path the user triggers by pulling down.
        recyclerview.refresh();
    }

    @Override
    public void onClick(View v) {
        // Every id except tv_fragment_text belongs to the filter popup, whose views are only bound
        // after popLeft has inflated it.
        switch (v.getId()) {
            case R.id.buttn_tijiao://开始搜索
                // Submitting copies the search text and both date labels into the request fields,
                // then refresh resets to page 1 so the list is replaced rather than appended.
                popLeft.dismiss();
                number = textViewSerach.getText().toString().trim();
                starttime = DateUtils.data(textView_start_time.getText().toString().trim());
                endtime = DateUtils.data(textView_end_time.getText().toString().trim());
                recyclerview.refresh();
                break;
            case R.id.iv_carnumber: //开始搜索
                // This search keeps the current page value, so when page is above 1 the response
                // is appended to the existing rows instead of replacing them.
                number = textViewSerach.getText().toString().trim();
                selectdoubtexpressTask();
                break;
            case R.id.iv_fragment_text: //扫一扫
                // A successful scan only fills the search box; nothing is queried until the filter
                // is submitted.
                QrManager.getInstance().init(qrConfig).startScan(getActivity(), new QrManager.OnScanResultCallback() {
                    @Override
                    public void onScanSuccess(String result) {
                        textViewSerach.setText(result);
                    }
                });
                break;
            case R.id.iv_yuyin: //录音
                voice._openVoice(textViewSerach);
                break;
            case R.id.textView_end_time: //获取时间
                getDate("end");
                break;
            case R.id.textView_start_time: //获取时间
                getDate("start");
                break;
            case R.id.text_input_layout_gongsi: //公司
                // Picker results come back through onActivityResult with request code 0; the
                // "status" extra is what tells the cases apart there.
                Intent intent2 = new Intent(getActivity(), WuLiuXuanZeActivity.class);
                intent2.putExtra("status", "3");
                startActivityForResult(intent2, 0);
                break;
            case R.id.text_input_layout_xian: //县
                Intent intent = new Intent(getActivity(), XianXuanZeActivity.class);
                intent.putExtra("status", "2");
                intent.putExtra("type", "3");
                // The county picker is scoped to the current city id, which a city selection in
                // onActivityResult may have changed.
                intent.putExtra("fatherid", role_city);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_fragment_text: //刷新
                // The list is made visible again before reloading because an empty result hides it
                // behind layout_none.
                recyclerview.setVisibility(View.VISIBLE);
                layout_none.setVisibility(View.GONE);
                onRefresh();
                break;
        }
    }

    /**
     * Builds one page request from the current filter fields and merges the response into
     * ImageUrls. The status parameter is always sent as "3" here, whatever the status field holds.
     */
    private void selectdoubtexpressTask() {
        // Epoch seconds as a string; for example 1234567 ms gives "1234".
        String check_app_time = System.currentTimeMillis() / 1000L + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("role", role);
        map.put("number", number);
        map.put("expressid", expressid);
        map.put("city", city);
        map.put("page", page + "");
        map.put("role_area", role_area);
        map.put("role_city", role_city);
        map.put("role_province", role_province);
        map.put("starttime", starttime);
        map.put("endtime", endtime);
        map.put("status", "3");
        map.put("handle_status", handle_status);
        map.put("imei", Utils.getDeviceId(getActivity()));
        map.put("version", Utils.getVersionNo(getActivity()));
        map.put("session", session);
        // The whole parameter map travels as one JSON string in app_data, and the checksum is the
        // SHA-1 of the app secret, the MD5 of that JSON and the same timestamp, so all three must
        // match what is sent.
        String appDat = ConvertJson.simpleMapToJsonStr(map);
        String urlString = AppConfig.getInstance().getMarketUrl() + "select_doubt_express_all";
        MLog.i("1111", urlString);
        Request<String> updateApp = NoHttp.createStringRequest(urlString.toString(), RequestMethod.GET);
        updateApp.add("app_data", appDat.toString());
        updateApp.add("check_app_time", check_app_time);
        updateApp.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()
                + MD5Util.toMD5(appDat.toString()) + check_app_time));
        updateApp.add("AppKey", AppConfig.getInstance().AppKey);
        //获取SSLContext
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // When no SSLContext is available the request keeps NoHttp's default socket factory.
        if (sslContext != null) {
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            //设置HTTPS安全套接字协议
            updateApp.setSSLSocketFactory(sslSocketFactory);
        }
        requestQueue.add(0, updateApp, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // onFinish cancels this dialog for success and failure alike, so the cancel calls
                // in the other callbacks only repeat it.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // Any code other than "200" skips list parsing entirely and leaves ImageUrls
                    // unchanged.
                    if ("200".equals(code)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Page 1 replaces the list and later pages append, so rows added between a
                        // refresh's clear and this response are dropped again.
                        if (page == 1) {
                            ImageUrls.clear();
                        }
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject image_json = jsonArray.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<String, String>();
                                // checktime is used when present and not the text "null";
                                // otherwise addtime is used. Both are seconds and are multiplied
                                // by 1000 for DateUtils, so 120 becomes 120000 ms. If the chosen
                                // value is not numeric, Long.parseLong throws and the catch below
                                // shows the JSON error toast.
                                if (image_json.get("checktime").toString().trim() != null && !"null".equals(image_json.get("checktime").toString().trim())
                                        && !"".equals(image_json.get("checktime").toString().trim())) {
                                    map.put("checktime", DateUtils.todayDate2(Long.parseLong(image_json.get("checktime").toString().trim()) * 1000));
                                } else {
                                    map.put("checktime", DateUtils.todayDate2(Long.parseLong(image_json.get("addtime").toString().trim()) * 1000));
                                }
                                // JSONObject.get throws on an absent key, so a record missing any
                                // of these fields aborts the whole page into the catch block; name
                                // only maps null values to "".
                                map.put("result", name(image_json.get("result").toString().trim()));
                                map.put("express", name(image_json.get("express").toString().trim()));
                                map.put("company_code", name(image_json.get("company_code").toString().trim()));
                                map.put("type", name(image_json.get("type").toString().trim()));
                                map.put("user_city", name(image_json.get("user_city").toString().trim()));
                                map.put("user_county", name(image_json.get("user_county").toString().trim()));
                                map.put("result", name(image_json.get("result").toString().trim()));
                                map.put("number", name(image_json.get("number").toString().trim()));
                                map.put("cur_site", name(image_json.get("cur_site").toString().trim()));
                                map.put("id", name(image_json.get("id").toString().trim()));
                                // Sender and receiver places are read only for result "0"; other
                                // rows get empty strings so every row map holds the same keys for
                                // the adapter.
                                if ("0".equals(image_json.get("result").toString().trim())) {
                                    map.put("sender_province", name(image_json.get("sender_province").toString().trim()));
                                    map.put("sender_city", name(image_json.get("sender_city").toString().trim()));
                                    map.put("sender_area", name(image_json.get("sender_area").toString().trim()));
                                    map.put("accept_province", name(image_json.get("accept_province").toString().trim()));
                                    map.put("accept_city", name(image_json.get("accept_city").toString().trim()));
                                    map.put("accept_area", name(image_json.get("accept_area").toString().trim()));
                                } else {
                                    map.put("sender_province", "");
                                    map.put("sender_city", "");
                                    map.put("sender_area", "");
                                    map.put("accept_province", "");
                                    map.put("accept_city", "");
                                    map.put("accept_area", "");
                                }
                                ImageUrls.add(map);
                            }
                            recyclerview.loadMoreComplete();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page tells XRecyclerView there is nothing more to load,
                            // which stops further load-more callbacks.
                            recyclerview.setNoMore(true);
                            mAdapter.notifyDataSetChanged();
                        }
                        // The empty-state layout depends on the total rows held, so an empty later
                        // page still keeps earlier rows visible.
                        if (ImageUrls.size() > 0) {
                            recyclerview.setVisibility(View.VISIBLE);
                            layout_none.setVisibility(View.GONE);
                        } else {
                            recyclerview.setVisibility(View.GONE);
                            layout_none.setVisibility(View.VISIBLE);
                        }
                        // The counts come from the "total" object of this response; of the three,
                        // only "complete" reaches the screen here.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("total");
                        String num1 = "0";
                        String num2 = "0";
                        String num3 = "0";
                        if (jsonObject1.get("not").toString().trim() != null && !"null".equals(jsonObject1.get("not").toString().trim())
                                && "null" != jsonObject1.get("not").toString().trim()) {
                            num1 = jsonObject1.get("not").toString().trim();
                        }
                        if (jsonObject1.get("complete").toString().trim() != null && !"null".equals(jsonObject1.get("complete").toString().trim())
                                && "null" != jsonObject1.get("complete").toString().trim()) {
                            num2 = jsonObject1.get("complete").toString().trim();
                        }
                        if (jsonObject1.get("pending").toString().trim() != null && !"null".equals(jsonObject1.get("pending").toString().trim())
                                && "null" != jsonObject1.get("pending").toString().trim()) {
                            num3 = jsonObject1.get("pending").toString().trim();
                        }
                        textView_sousuo.setText("搜索到");
                        textView_num.setText(num2);
                        textView_flag.setText("条已完成数据信息");
                    } else {
                        // The server's message is shown for every non-200 code; the two codes
                        // below add extra handling.
                        Util.showToast(getActivity(), message);
                        recyclerview.loadMoreComplete();
                        // K500 marks the end of the data the same way an empty page does.
                        if ("K500".equals(code)) {
                            recyclerview.setNoMore(true);
                            mAdapter.notifyDataSetChanged();
                        }

                        // Code 306 deletes every stored login and sends the user to LoginActivity,
                        // closing the host activity.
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
                    recyclerview.loadMoreComplete();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Only the load-more increment is undone; page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
                exceptionMsg(exception, "updateTask");
                recyclerview.loadMoreComplete();
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }
        });
    }

    /**
     * Maps a null reference or the text "null", which is what toString gives for a JSON null, to
     * an empty string; other values pass through unchanged.
     */
    private String name(String name) {
        if (name == null || "null".equals(name) || "null" == name || "" == name) {
            name = "";
        }
        return name;
    }

    /**
     * Turns a NoHttp failure into a short toast by exception type; flag appears only in the log
     * line of the fallback branch.
     */
    public void exceptionMsg(Exception e, String flag) {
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
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + flag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MLog.i("LoginActivity", "FragmentTheParcelQuery03");
    }

    /*----右上角菜单---*/
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The fragment's menu only appears because onCreateView called setHasOptionsMenu(true).
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main_tuidan, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_fenxiang: //分享
                // The filter extras are always sent empty, whatever filter is currently set in
                // this fragment.
                Intent intent = new Intent(getActivity(), FuXuan3Activity.class);
                intent.putExtra("number", "");
                intent.putExtra("cityID", "");
                intent.putExtra("areaID", "");
                intent.putExtra("expressid", "");
                startActivity(intent);
                return true;
            case R.id.menu_more: //筛选
                // The menu item toggles the popup; each opening builds a new PopupWindow in
                // popLeft.
                if (popLeft != null && popLeft.isShowing()) {
                    popLeft.dismiss();

                } else {
                    popLeft();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /*-----筛选框---*/
    private void popLeft() {
        InputMethodManager imm = (InputMethodManager) MainApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        /* 调用toggleSoftInput()方法切换软键盘*/
        imm.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
        // Inflating with a null parent means the popup's width and height come from the
        // PopupWindow constructor below, not from the layout root.
        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.fragment_theparcelqueryheader, null);//合并布局
        textView_start_time = (TextView) layoutLeft.findViewById(R.id.textView_start_time);
        textView_end_time = (TextView) layoutLeft.findViewById(R.id.textView_end_time);
        // The date labels reset to the first day of the month and today on every opening. The
        // request uses starttime and endtime from the host activity until the filter is
        // submitted, which takes the dates shown here.
        textView_start_time.setText(DateUtils.getFirstDayOfMonth());
        textView_end_time.setText(DateUtils.dayDate());
        textView_start_time.setOnClickListener(this);
        textView_end_time.setOnClickListener(this);
        textInputLayoutxian = (TextView) layoutLeft.findViewById(R.id.text_input_layout_xian);
        textInputLayoutGongsi = (TextView) layoutLeft.findViewById(R.id.text_input_layout_gongsi);
        buttonTijiao = (Button) layoutLeft.findViewById(R.id.buttn_tijiao);
        buttonTijiao.setOnClickListener(this);
        textViewSerach = (EditText) layoutLeft.findViewById(R.id.textView_serach);
        textInputLayoutxian.setText(area);
        textInputLayoutGongsi.setText(express);
        textViewSerach.setText(number);
        iv_fragment_text = (ImageView) layoutLeft.findViewById(R.id.iv_fragment_text);
        iv_yuyin = (ImageView) layoutLeft.findViewById(R.id.iv_yuyin);
        iv_yuyin.setOnClickListener(this);
        iv_fragment_text.setOnClickListener(this);
        textInputLayoutGongsi.setOnClickListener(this);
        textInputLayoutxian.setOnClickListener(this);
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
        popLeft.setBackgroundDrawable(dw);
        // Outside-touchable and focusable together let the touch interceptor below receive
        // ACTION_OUTSIDE and let the search box take keyboard input.
        popLeft.setOutsideTouchable(true);
        popLeft.setFocusable(true);
        popLeft.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popLeft.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        int[] location = new int[2];
        //获取控件当前的location(x, y)，单位px

        theParcelQueryActivity.findViewById(R.id.tl_2).getLocationOnScreen(location);

        int x = location[0];
        int y = location[1];
        // Up to API 23 the popup is simply dropped under the tab bar. Above that its height is set
        // to the screen height minus the tab bar's visible bottom; for example 1920 px minus 300
        // px gives 1620 px.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            popLeft.showAsDropDown(theParcelQueryActivity.findViewById(R.id.tl_2));
        } else {
            Rect visibleFrame = new Rect();
            theParcelQueryActivity.findViewById(R.id.tl_2).getGlobalVisibleRect(visibleFrame);
            int height = theParcelQueryActivity.findViewById(R.id.tl_2).getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popLeft.setHeight(height);
            popLeft.showAsDropDown(theParcelQueryActivity.findViewById(R.id.tl_2), x, y);
        }
        popLeft.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popLeft.dismiss();
            }
        });
        layout_pop_close = (FrameLayout) layoutLeft.findViewById(R.id.layout_right_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
            }
        });
        // A touch outside the popup closes it and consumes the event; every other touch is passed
        // on to the popup content.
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
     * Opens a date wheel dialog starting at the date currently shown in the chosen label, with the
     * time fixed at 23:59:59. The callback writes the picked date back to that label and to
     * start_time or end_time, and flag selects the start label only when it is "start", anything
     * else means end.
     */
    public void getDate(final String flag) {
        DisplayMetrics dm2 = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm2);
        int screenWidthPx = dm2.widthPixels;
        int screenHeightPx = dm2.heightPixels;
        // The label must read as numbers joined by "-"; an empty label yields zeros for year,
        // month and day.
        int[] date = {};
        if ("start".equals(flag)) {
            date = getYMDArray(textView_start_time.getText().toString(), "-");
        } else {
            date = getYMDArray(textView_end_time.getText().toString(), "-");
        }
        BirthDateDialog dialog = new BirthDateDialog(getActivity(),
                new BirthDateDialog.PriorityListener() {

                    @Override
                    public void refreshPriorityUI(String sProvinceNum, String sCityNum, String sCountyNum, String sHoursNum, String sMinutesNum) {
                        if ("start".equals(flag)) {
                            start_time = sProvinceNum + "-" + sCityNum + "-" + sCountyNum;
                            textView_start_time.setText(sProvinceNum + "-" + sCityNum + "-" + sCountyNum);
                        } else {
                            end_time = sProvinceNum + "-" + sCityNum + "-" + sCountyNum;
                            textView_end_time.setText(sProvinceNum + "-" + sCityNum + "-" + sCountyNum);
                        }
                    }
                }, date[0], date[1], date[2], 23, 59, 59,
                screenWidthPx, screenHeightPx, "选择时间");
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        dialog.setCancelable(true);
        dialog.show();

    }

    /**
     * Splits day on plitString and fills up to five integer slots, leaving the rest 0; for example
     * "12-3-5" gives {12, 3, 5, 0, 0}. The separator is a regular expression, more than five parts
     * throws ArrayIndexOutOfBoundsException, a non-numeric part throws NumberFormatException, and
     * null or empty input returns all zeros.
     */
    public static int[] getYMDArray(String day, String plitString) {
        int[] date = {0, 0, 0, 0, 0};
        int start = 0;
        if (day != null && day.length() > 0) {
            String[] str = day.split(plitString);
            for (String s : str) {
                date[start++] = Integer.valueOf(s);
            }
        }
        return date;
    }

    /**
     * Results without a "status" extra are ignored, and requestCode is not checked. A non-numeric
     * status throws NumberFormatException.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (data.hasExtra("status")) {
                MLog.i("erweima", data.hasCategory("status") + "--111--");
                status1 = Integer.parseInt(data.getStringExtra("status").toString().trim());
                // Result code 0 (RESULT_CANCELED) carries a raw text in rawResult: for status 1, 2
                // or 3 it becomes the search number, and the box always shows whatever number then
                // holds.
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
                // Result code -1 (RESULT_OK) carries a selection whose kind is named by rawResult:
                // "city", "area" or "wuliu" fill the matching name and id fields. Status 2
                // refreshes the county label and status 3 the company label; status 1 only updates
                // the fields.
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

    }

    /**
     * Fetches summary counts from select_doubt_express_number, signed the same way as the list
     * request, and shows the "pending" count in the count label. It sends AppConfig's role rather
     * than this fragment's role field and adds task_person, and it does not touch the list, the
     * loading dialog or the page counter.
     */
    public void statisticalDoubtTask() {
        String check_app_time = System.currentTimeMillis() / 1000L + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("role", AppConfig.getInstance().role);
        map.put("role_area", role_area);
        map.put("role_city", role_city);
        map.put("role_province", role_province);
        map.put("starttime", starttime);
        map.put("endtime", endtime);
        map.put("task_person", task_person);
        map.put("imei", Utils.getDeviceId(getActivity()));
        map.put("version", Utils.getVersionNo(getActivity()));
        map.put("session", session);
        String appDat = ConvertJson.simpleMapToJsonStr(map);
        String urlString = AppConfig.getInstance().getMarketUrl() + "select_doubt_express_number";
        MLog.i("1111", urlString);
        Request<String> updateApp = NoHttp.createStringRequest(urlString.toString(), RequestMethod.GET);
        updateApp.add("app_data", appDat.toString());
        updateApp.add("check_app_time", check_app_time);
        updateApp.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()
                + MD5Util.toMD5(appDat.toString()) + check_app_time));
        updateApp.add("AppKey", AppConfig.getInstance().AppKey);
        //获取SSLContext
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            //设置HTTPS安全套接字协议
            updateApp.setSSLSocketFactory(sslSocketFactory);
        }
        requestQueue.add(0, updateApp, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("123456", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        // Here the counts sit in the "data" object, not in "total" as in the list
                        // response.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        String num1 = "0";
                        String num2 = "0";
                        String num3 = "0";
                        if (jsonObject1.get("not").toString().trim() != null && !"null".equals(jsonObject1.get("not").toString().trim())
                                && "null" != jsonObject1.get("not").toString().trim()) {
                            num1 = jsonObject1.get("not").toString().trim();
                        }
                        if (jsonObject1.get("complete").toString().trim() != null && !"null".equals(jsonObject1.get("complete").toString().trim())
                                && "null" != jsonObject1.get("complete").toString().trim()) {
                            num2 = jsonObject1.get("complete").toString().trim();
                        }
                        if (jsonObject1.get("pending").toString().trim() != null && !"null".equals(jsonObject1.get("pending").toString().trim())
                                && "null" != jsonObject1.get("pending").toString().trim()) {
                            num3 = jsonObject1.get("pending").toString().trim();
                        }
                        textView_sousuo.setText("搜索到");

                        textView_num.setText(num3);

                        textView_flag.setText("条已完成数据信息");
                    } else {
                        Util.showToast(getActivity(), message);
                        // Code 306 is handled as in the list request: stored logins are deleted
                        // and the user is sent back to LoginActivity.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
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
     * 初始化扫描参数
     */
    private void initScannerParams() {
        qrConfig = new QrConfig.Builder()
                .setDesText("将条形码放入框中，即可自动扫描")//扫读文字说明
                .setShowDes(true)//显示扫读文件
                .setShowLight(true)//显示手电筒按钮
                .setShowTitle(true)//显示Title
                .setShowAlbum(true)//显示从相册选择图片
                .setCornerColor(0xFFFFFFFF)//设置扫描框颜色
                .setLineColor(0xFFFFFFFF)//设置扫描线颜色
                .setLineSpeed(3000)//设置扫描线速度
                .setScanType(2)//设置扫码类型
                .setScanViewType(2)//设置扫描框类型
                .setCustombarcodeformat(25)
                .setPlaySound(true)//是否扫描成功后bi~的声音
                .setIsOnlyCenter(true)//是否只识别框中内容(默认为全屏识别)
                .setTitleText("扫描条形码")//设置Tilte文字
                .setTitleBackgroudColor(Color.parseColor("#138BEC"))//设置状态栏颜色
                .setTitleTextColor(0xFFFFFFFF)//设置Title文字颜色
                .create();

    }
}
