/*
 * Shows a paged list of records fetched from the "select_doubt_express_all" endpoint, along with a
 * filter popup, a city/area reassignment popup and a remark popup that act on the item tapped
 * last. ImageUrls is the single list behind MsgAdapter. Pull-to-refresh, load-more, the filter
 * submit and both update calls all come back to selectdoubtexpressTask, which fills that list page
 * by page using the page counter and the filter fields. Every request carries a JSON app_data
 * string, a time in seconds and a SHA-1 checksum built from the app secret, the MD5 of app_data
 * and that time. Session, role and area values come from the first Login row in the local
 * database. Most handlers treat code "306" as an expired login and return to LoginActivity.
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
import android.support.v7.widget.OrientationHelper;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MsgAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChang;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShu;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShuDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.pop.PopupMsgUtil;
import com.lanvitor.yiqingbao.activity.eqbui.pop.PopupSercahUtil;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
import com.lanvitor.yiqingbao.activity.eqbui.ui.FuXuan1Activity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.FuXuanActivity;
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
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both interfaces are served by this one object: onClick handles the fragment's own views and
 * every view inside the filter popup through one id switch, and XRecyclerView calls onRefresh and
 * onLoadMore for pull-down and pull-up.
 */
public class FragmentTheParcelQuery01 extends Fragment implements View.OnClickListener, XRecyclerView.LoadingListener {
    private View view;
    private PopupWindow popLeft;
    private FrameLayout layout_pop_close;
    private View layoutLeft;
    private Button btn_fab;
    private HkDialogLoading dialogLoading;
    private TextView textView_sousuo;
    private TextView textView_num;
    private TextView textView_page;
    private TextView textView_flag;
    private EditText textViewSerach;
    private Voice voice;
    private ImageView tv_fragment_text;
    private LinearLayout layout_none;
    /**
     * Static, so every instance of this class shares the field; the view assigned most recently by
     * initView is the one every method here updates.
     */
    private static XRecyclerView recyclerview;
    /**
     * Backing list handed to MsgAdapter, which is built with this same list. It is changed in
     * place and followed by notifyDataSetChanged. Replacing the field with a new list would cut
     * the adapter off from it.
     */
    private List<MsgShiChang> ImageUrls = new ArrayList<>();
    private TheParcelQueryActivity theParcelQueryActivity;
    private RequestQueue requestQueue;
    private MsgAdapter mAdapter;
    /**
     * One-based page number sent with page_num "10". onRefresh, onResume and the filter submit set
     * it back to 1, onLoadMore raises it, and a failed request lowers it again.
     */
    private int page = 1;
    private TextView textInputLayoutxian;
    private TextView textInputLayoutGongsi;
    private TextView textView_start_time;
    private TextView textView_end_time;
    private Button buttonTijiao;
    /**
     * 二维码
     */
    private QrConfig qrConfig;
    private PopupWindow popRight;
    private LinearLayout layout_right_close;
    private View layoutRight;


    /**
     * Filter values set by onActivityResult. city, expressid, role_city and role_area are sent
     * with the list query, while area and express are only shown in the filter popup's text views.
     */
    private String city = "";
    private String cityID = "";
    private String area = "";
    private String areaID = "";
    private String expressid = "";
    /**
     * Holds the "status" extra parsed from the last result intent; it picks the branch in
     * onActivityResult.
     */
    private int status1 = 0;
    private String express = "";
    private MsgShiChangCanShu msgShiChangCanShu;
    private MsgShiChangCanShuDao msgShiChangCanShuDao;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Login session taken from the first Login row and sent with every request; it stays empty
     * when no row exists.
     */
    private String session = "";
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    private ListView mainlist;
    private ListView morelist;
    /**
     * Defaults to "2" when no Login row exists. Roles "4" and "5" get a different item popup and
     * hide btn_fab.
     */
    private String role = "2";
    /**
     * ID of the item tapped last, sent as doubtid by achievementachievementscoreTask. doubt_id
     * holds the same value for result_backTask.
     */
    private String doubtid = "";
    private String number = "";
    /**
     * Fixed list query values: status is always sent as "1" and handle_status as an empty string.
     */
    private String status = "1";
    private String handle_status = "";
    private String role_area = "";
    private String role_city = "";
    private String role_province = "";
    /**
     * Date filter sent with the list query. It starts from the activity's values and is replaced
     * by the filter popup's dates on submit.
     */
    private String starttime = "";
    private String task_person = "";
    private String endtime = "";
    private String province = "";
    /**
     * Set by zhuanfa to "true" when it closes the reassignment popup and "false" when it opens it;
     * it is only read for logging.
     */
    private String diquflag1 = "true";
    private PopupWindow popRight1;
    private View layoutRight1;
    private String diquflag22 = "";
    private InputMethodManager imm;
    private ImageView iv_fragment_text;
    private ImageView iv_yuyin;
    private ImageView tvFragmentText;
    private EditText ed_merch_num;
    private Button button_merch;
    private LinearLayout layout_right_close1;
    /**
     * City rows for the reassignment popup's left list. It is filled by KuaiDi02Task, and index i
     * here pairs with index i of mChildrenListLists.
     */
    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();

    private HashMap<String, Object> mParentLists = new HashMap<String, Object>();
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<List<Map<String, Object>>>();
    /**
     * Selection made in the reassignment popup. city1 and cityId1 come from the left list and
     * area1 and areaId1 from the right one; achievementachievementscoreTask sends the IDs.
     */
    private String city1 = "";
    private String area1 = "";
    private String cityId1 = "";
    private String areaId1 = "";
    /**
     * ID of the logged-in user, sent as change_user with each reassignment.
     */
    private String change_user = "";
    /**
     * Set on item tap and sent by result_backTask, so a remark always applies to the item tapped
     * last.
     */
    private String doubt_id = "";
    private String remark = "";
    private String start_time = "";
    private String end_time = "";
    private String mingzi = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated first because every findViewById below, and initView, read from
        // this view.
        view = inflater.inflate(R.layout.fragment_theparcelquery01, container, false);
        //ToolBar设置MenuItem
        setHasOptionsMenu(true);
        dialogLoading = new HkDialogLoading(getActivity());
        theParcelQueryActivity = (TheParcelQueryActivity) getActivity();
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        msgShiChangCanShuDao = daoSession.getMsgShiChangCanShuDao();
        // Only the first Login row is used. With an empty table every login-derived field keeps
        // its default, so requests go out with an empty session.
        zm_userList = loginDao.queryBuilder().list();//查询登陆信息的所有数据
        if (zm_userList.size() > 0) {
            task_person = zm_userList.get(0).getId();
            session = zm_userList.get(0).getmSession();

            role = zm_userList.get(0).getRole();
            role_area = zm_userList.get(0).getRole_area();
            role_city = zm_userList.get(0).getRole_city();
            role_province = zm_userList.get(0).getRole_province();
            cityID = zm_userList.get(0).getRole_city();
            province = zm_userList.get(0).getRole_province();
            change_user = zm_userList.get(0).getId();
        }
        // A non-empty areaId from TheParcelQueryActivity replaces the logged-in user's role_area
        // in the list query.
        if (!"".equals(theParcelQueryActivity.areaId)) {
            role_area = theParcelQueryActivity.areaId;
        }
        textView_sousuo = (TextView) view.findViewById(R.id.textView_sousuo);
        textView_num = (TextView) view.findViewById(R.id.textView_num);
        textView_page = (TextView) view.findViewById(R.id.textView_page);
        textView_flag = (TextView) view.findViewById(R.id.textView_flag);
        // The date range is taken from the hosting activity before initView starts the first load,
        // so the first query carries those dates.
        starttime = theParcelQueryActivity.starttime;
        endtime = theParcelQueryActivity.endtime;
        //初始化文字转语音
        voice = new Voice(getActivity());
        tv_fragment_text = (ImageView) view.findViewById(R.id.tv_fragment_text);
        tv_fragment_text.setImageResource(R.drawable.shyuaxin);
        layout_none = (LinearLayout) view.findViewById(R.id.layout_none);
        tv_fragment_text.setOnClickListener(this);
        btn_fab = (Button) view.findViewById(R.id.btn_fab);
        // initView creates mAdapter, which onResume and onRefresh need. KuaiDi02Task loads the
        // city/area tree that popRight(View) needs before it will open.
        initView();
        KuaiDi02Task();
        btn_fab.setVisibility(View.GONE);
        btn_fab.setOnClickListener(this);
        if("3".equals(role)){

        }
        if ("5".equals(role) || "4".equals(role)){
            btn_fab.setVisibility(View.GONE);
        }
        ImageUrls.clear();
        //设置扫码
        initScannerParams();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.i("LoginActivity", "FragmentTheParcelQuery01onResume");
        // Another screen sets persionFlag1 to "true" to ask for a reload. Both flags are cleared
        // afterwards, so each request produces one reload on the next resume.
        if ("true".equals(AppConfig.getInstance().persionFlag1)) {
            ImageUrls.clear();
            page=1;
            selectdoubtexpressTask();
            // The list is emptied on screen at once; new rows appear only when
            // selectdoubtexpressTask's reply arrives.
            mAdapter.notifyDataSetChanged();
            recyclerview.refreshComplete();
            AppConfig.getInstance().persionFlag1 = "";
            AppConfig.getInstance().persionFlag = "";
        }
    }

    //上下拉刷新
    private void initView() {
        // Sets up the list and its adapter, then starts the first load through
        // XRecyclerView.refresh().
        recyclerview = (XRecyclerView) view.findViewById(R.id.zhtd_recycler);
        // 1，设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        // 2，添加分隔线
        recyclerview.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#EEF1F3"), 8));
        //设置上拉刷新
        recyclerview.setRefreshProgressStyle(22);
        //设置加载更多
        recyclerview.setLoadingMoreProgressStyle(7);
        recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);
        // The listener has to be set before refresh() at the end of this method, because refresh()
        // calls onRefresh on it.
        recyclerview.setLoadingListener(this);
        recyclerview.setFocusableInTouchMode(true);
        //设置Item点击监听
        RecycleItemClickListener itemClickListener = new RecycleItemClickListener() {
            /**
             * 点击事件
             * @param view
             * @param postion
             */
            @Override
            public void onItemClick(View view, final int postion) {

                    // After deleteAll and insert, the MsgShiChangCanShu table holds exactly one
                    // row, describing the item tapped last.
                    msgShiChangCanShuDao.deleteAll();
                    msgShiChangCanShu = new MsgShiChangCanShu();
                    // XRecyclerView counts its refresh header as position 0, so postion-1 is the
                    // index in ImageUrls. Tapping the second visible row gives postion 2 and
                    // ImageUrls.get(1).
                    doubt_id =  ImageUrls.get(postion-1).getId();
                    msgShiChangCanShu.setDoubt_id( ImageUrls.get(postion-1).getId());
                    msgShiChangCanShu.setDanhao( ImageUrls.get(postion-1).getDanhao());
                    msgShiChangCanShu.setWuliu( ImageUrls.get(postion-1).getWuliu());
                    msgShiChangCanShu.setTime( ImageUrls.get(postion-1).getTime());
                    msgShiChangCanShuDao.insert(msgShiChangCanShu);
                    doubtid =  ImageUrls.get(postion-1).getId();
                    // Roles other than "4" and "5" get PopupMsgUtil with type "1" and tag "01".
                    // Roles "4" and "5" get PopupSercahUtil with "chuli" and the activity. Both
                    // popups receive this fragment so they can call back into it.
                    if(!"5".equals(role) && !"4".equals(role)){
                        PopupMsgUtil.getInstance()._show(FragmentTheParcelQuery01.this, getActivity(),view,"1", ImageUrls.get(postion-1).getId(), ImageUrls.get(postion-1).getDanhao(),"01");
                    }else{
                        PopupSercahUtil.getInstance()._show(FragmentTheParcelQuery01.this, getActivity(),view,"chuli", ImageUrls.get(postion-1).getId(), ImageUrls.get(postion-1).getDanhao(),theParcelQueryActivity);
                    }
            }
        };
        // The adapter keeps the same ImageUrls list, which lets later in-place changes plus
        // notifyDataSetChanged update the rows.
        mAdapter = new MsgAdapter(getActivity(), ImageUrls, recyclerview,itemClickListener);
        recyclerview.setAdapter(mAdapter);
        // Triggers onRefresh through the listener set above; that is how the first page is
        // requested.
        recyclerview.refresh();
    }

    @Override
    public void onRefresh() {
        // The reload runs 100 ms later on the calling thread's looper. It clears the list, resets
        // page to 1 and sends the query.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageUrls.clear();
                page = 1;
                selectdoubtexpressTask();
                // These run right after the request is queued and before any reply. The rows
                // disappear and the refresh header stops at once, and the reply fills the list
                // later.
                mAdapter.notifyDataSetChanged();
                recyclerview.refreshComplete();
            }
        }, 100);
    }

    @Override
    public void onLoadMore() {
        MLog.i("page","page"+page);
        // If the request fails, onFailed in selectdoubtexpressTask lowers page by one whenever it
        // is above 1. The next load-more then asks for the same page again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page number is advanced before the request. An empty reply still
                // leaves it advanced, and only onRefresh resets it to 1.
                page++;
                selectdoubtexpressTask();
            }
        }, 100);
    }

    /**
     * Toggles the reassignment popup; the class shows no caller of this public method. If the city
     * tree has not loaded, popRight(View) returns without showing anything, yet diquflag1 still
     * becomes "false".
     */
    public void zhuanfa() {
        diquflag22 = "true";
        MLog.i("wuliu","物流公司："+"111111111111111111111");
        MLog.i("diquflag1",diquflag1);
        // An open popup is closed; otherwise a new one is built against the list view.
        if (popRight != null && popRight.isShowing()) {
            popRight.dismiss();
            diquflag1 = "true";
        } else {
            popRight(recyclerview);
            diquflag1 = "false";
        }
    }
    /**
     * Opens or closes the remark popup; popRight() without arguments does the toggling.
     */
    public void beizhu() {
        popRight();
    }

    //提交备注
    private void result_backTask(){
        // Whole seconds since the epoch, for example 1234567890123 ms becomes "1234567890". The
        // same string is sent as check_app_time and used inside the checksum.
        String app_check_time = System.currentTimeMillis() / 1000 + "";
        HashMap<String, String> appDataMap = new HashMap<String, String>();
        appDataMap.put("doubt_id", doubt_id);
        // Sends a remark for the item tapped last. update_type is fixed and remark is read from
        // the field that the remark popup fills just before calling this method.
        appDataMap.put("update_type", "5");
        appDataMap.put("remark", remark);
        appDataMap.put("imei", Utils.getDeviceId(getActivity()));
        appDataMap.put("version", Utils.getVersionNo(getActivity()));
        appDataMap.put("session", session);

        String appData = ConvertJson.simpleMapToJsonStr(appDataMap);
        String path = AppConfig.getInstance().getMarketUrl() + "result_update";
        MLog.i("1111",appData.toString());
        Request<String> request = NoHttp.createStringRequest(path, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", app_check_time);
        // The checksum is SHA-1 of secret + MD5(app_data) + seconds. Because app_data is hashed
        // before being sent, changing any map entry after this line would make the checksum
        // mismatch.
        String app_check_sum = AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + app_check_time;
        String checksum = Utils.getSha1(app_check_sum);
        request.add("checksum", checksum);
        // A custom socket factory is installed only when SSLContextUtil returns a context;
        // otherwise the request keeps NoHttp's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (null != sslContext) {
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            request.setSSLSocketFactory(sslSocketFactory);
        }
        // The "what" value 0 is passed back to every callback, but none of the callbacks here read
        // it.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile",jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();

                    if ("200".equals(code)) {
                        //解析
                        Util.showToast(getActivity(), message);
                        // After a successful update the list is reloaded from page 1 so the
                        // changed item shows its new state.
                        onRefresh();
                    } else {
                        Util.showToast(getActivity(), message);
                        // "306" is handled as an expired login. The stored login rows are deleted
                        // and the user is sent to LoginActivity, and the hosting activity
                        // finishes.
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
                // Failures are reported by type through exceptionMsg; the "updateTask" label is
                // only logged for unknown exception types.
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // One switch handles the fragment's refresh icon and every view inside the filter popup.
        // popLeft registers this object as their listener, and each time it opens it rebuilds
        // those views.
        switch (view.getId()) {
            case R.id.tv_fragment_text:
                // Refresh icon: shows the list again, hides the empty-state layout, and reloads
                // from page 1.
                recyclerview.setVisibility(View.VISIBLE);
                layout_none.setVisibility(View.GONE);
                onRefresh();
                break;
            case R.id.iv_fragment_text:
                // The scan result replaces the search text in the filter popup; it does not start
                // a search by itself.
                QrManager.getInstance().init(qrConfig).startScan(getActivity(),
                        new QrManager.OnScanResultCallback() {
                            @Override
                            public void onScanSuccess(String result) {
                                // 在这里获取扫描结果[返回码]

                                textViewSerach.setText(result);
                            }
                        });
                break;
            case R.id.iv_yuyin:
                // Voice input writes into the same search field that the scanner fills.
                voice._openVoice(textViewSerach);
                break;
            case R.id.buttn_tijiao:
                // Filter submit: the popup is closed, the search number is read, and both dates
                // are converted by DateUtils.data before the reload reads them.
                popLeft.dismiss();
                number = textViewSerach.getText().toString().trim();
                starttime = DateUtils.data(textView_start_time.getText().toString().trim());
                endtime = DateUtils.data(textView_end_time.getText().toString().trim());
                onRefresh();
                break;
            case R.id.iv_carnumber:

                // Searches without changing page or clearing the list. The reply clears the list
                // only when page is 1, so at a higher page the matches are appended.
                number = textViewSerach.getText().toString().trim();
                selectdoubtexpressTask();

                break;
            case R.id.text_input_layout_gongsi:
                // Asks for a courier company. The result comes back through onActivityResult,
                // which writes express into textInputLayoutGongsi when the returned status is 3.
                Intent intent_gongsi = new Intent(getActivity(), WuLiuXuanZeActivity.class);
                intent_gongsi.putExtra("status", "3");
                startActivityForResult(intent_gongsi, 0);
                break;
            case R.id.text_input_layout_xian:
                    // Asks for an area under the user's role_city. The result comes back through
                    // onActivityResult, which writes area into textInputLayoutxian when the
                    // returned status is 2.
                    Intent intent = new Intent(getActivity(), XianXuanZeActivity.class);
                    intent.putExtra("status", "2");
                    intent.putExtra("type", "3");
                    intent.putExtra("fatherid", role_city);
                    startActivityForResult(intent, 0);
                break;
            case R.id.textView_start_time:
                // Both date fields use one picker; the flag decides which field it reads its
                // starting value from and writes back into.
                getDate("start");
                break;
            case R.id.textView_end_time:
                getDate("end");
                break;
            default:
                break;
        }
    }
    private void selectdoubtexpressTask() {
        // Builds and sends the list query for the current page and filters. The reply clears the
        // list on page 1 and appends rows otherwise, handles an empty page, updates the counters,
        // and switches between the list and the empty-state layout.
        String app_check_time = System.currentTimeMillis() / 1000 + "";
        // 2.参数：app_data
        Map<String, String> appDataMap = new HashMap<String, String>();
        appDataMap.put("role", role);
        appDataMap.put("number", number);
        appDataMap.put("expressid", expressid);
        appDataMap.put("city", city);
        // Ten rows per page, with the page sent as text, for example page 3 becomes "3".
        appDataMap.put("page_num", "10");
        appDataMap.put("page", page + "");
        appDataMap.put("role_area", role_area);
        appDataMap.put("role_city", role_city);
        appDataMap.put("role_province", role_province);
        appDataMap.put("starttime", starttime);
        appDataMap.put("endtime",endtime );
        appDataMap.put("status", status);
        appDataMap.put("handle_status", handle_status);
        appDataMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        appDataMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        appDataMap.put("session", session);

        String appData = ConvertJson.simpleMapToJsonStr(appDataMap);

        // The list comes from the market URL; KuaiDi02Task uses getUrl() for the city tree
        // instead.
        String path = AppConfig.getInstance().getMarketUrl() + "select_doubt_express_all";
        MLog.i("1111",appData.toString());
        Request<String> request = NoHttp.createStringRequest(path, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", app_check_time);
        // 3.参数：checksum
        String app_check_sum = AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + app_check_time;
        String checksum = Utils.getSha1(app_check_sum);
        request.add("checksum", checksum);
        // 4.参数：AppKey
        request.add("AppKey", AppConfig.getInstance().AppKey);

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (null != sslContext) {
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            request.setSSLSocketFactory(sslSocketFactory);
        }

        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("HAHAphotoFile",jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        //解析
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty data array leaves ImageUrls unchanged and tells the list view
                        // that no more pages exist, so load-more stops until a refresh.
                        if(jsonArray.length()<=0){
                            recyclerview.setNoMore(true);
                            mAdapter.notifyDataSetChanged();
                        }else{
                            // The list is cleared again only for page 1, so a reply that arrives
                            // after onRefresh has already cleared it does not end up added twice.
                            if (page == 1) {
                                ImageUrls.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonobject = jsonArray.getJSONObject(i);
                                MsgShiChang msgShiChang = new MsgShiChang();
                                // addtime is in seconds and name1 turns a missing value into "0",
                                // so a null addtime becomes millisecond 0 rather than a parse
                                // error.
                                msgShiChang.setTime(DateUtils.todayDate(Long.parseLong(name1(jsonobject.get("addtime").toString().trim())) * 1000L));
                                // Longer company names are cut to their first two characters; for
                                // example a six-character name keeps two, and a name of two
                                // characters or fewer is kept whole.
                                if (jsonobject.get("express").toString().trim().length() >2) {
                                    msgShiChang.setWuliu(name(jsonobject.get("express").toString().trim().substring(0, 2)));
                                } else {
                                    msgShiChang.setWuliu(name(jsonobject.get("express").toString().trim()));
                                }
                                // A cur_date that is not the text "null" replaces the time taken
                                // from addtime.
                                if(jsonobject.get("cur_date").toString().trim()!=null&&!"null".equals(jsonobject.get("cur_date").toString().trim()) && "null" != jsonobject.get("cur_date").toString().trim()&&""!=jsonobject.get("cur_date").toString().trim()){
                                    msgShiChang.setTime(name(jsonobject.get("cur_date").toString().trim()));
                                }
                                msgShiChang.setCompany_code(name(jsonobject.get("company_code").toString().trim()));
                                msgShiChang.setType(jsonobject.get("type").toString().trim());
                                msgShiChang.setDanhao(name(jsonobject.get("number").toString().trim()));
                                msgShiChang.setMsg(name(jsonobject.get("remark").toString().trim()));
                                msgShiChang.setArea(name(jsonobject.get("wcode").toString().trim()));
                                msgShiChang.setTask_area(name(jsonobject.get("check_area_name").toString().trim()));
                                msgShiChang.setTask_city(name(jsonobject.get("check_city_name").toString().trim()));
                                msgShiChang.setId(name(jsonobject.get("id").toString().trim()));
                                msgShiChang.setChange_status(name(jsonobject.get("change_status").toString().trim()));
                                msgShiChang.setChange_time(name(jsonobject.get("change_time").toString().trim()));
                                // Rows are added one by one. If a later element lacks a key, get
                                // throws, and the rows added before it stay in ImageUrls while the
                                // catch block shows the parse-error toast.
                                ImageUrls.add(msgShiChang);
                            }
                            Log.e("HAHAHA", ImageUrls.size() + "");
                            // Both the load-more footer and the refresh header are stopped,
                            // because this reply can answer either a pull-up or a pull-down.
                            recyclerview.loadMoreComplete();
                            mAdapter.notifyDataSetChanged();
                            recyclerview.refreshComplete();
                        }

                        // The empty-state layout is shown whenever the list ends up empty after
                        // this reply, including a first page with no rows.
                        if (ImageUrls.size() > 0) {
                            recyclerview.setVisibility(View.VISIBLE);
                            layout_none.setVisibility(View.GONE);

                        } else {
                            recyclerview.setVisibility(View.GONE);
                            layout_none.setVisibility(View.VISIBLE);
                            btn_fab.setVisibility(View.GONE);
                        }
                        // The "total" object must exist on every 200 reply; if it is missing, the
                        // catch block runs. A value that is the text "null" falls back to "0".
                        JSONObject jsonObject1 = jsonObject.getJSONObject("total");
                        String total = "0";
                        if(jsonObject1.get("not").toString().trim()!=null&&!"null".equals(jsonObject1.get("not").toString().trim()) && "null" != jsonObject1.get("not").toString().trim()){
                            total = jsonObject1.get("not").toString().trim();
                        }
                        String total1 = "0";
                        if(jsonObject1.get("complete").toString().trim()!=null&&!"null".equals(jsonObject1.get("complete").toString().trim()) && "null" != jsonObject1.get("complete").toString().trim()){
                            total1 = jsonObject1.get("complete").toString().trim();
                        }
                        String total2= "0";
                        if(jsonObject1.get("pending").toString().trim()!=null&&!"null".equals(jsonObject1.get("pending").toString().trim()) && "null" != jsonObject1.get("pending").toString().trim()){
                            total2 = jsonObject1.get("pending").toString().trim();
                        }
                        // The label depends on AppConfig's role, not on this fragment's role
                        // field. Roles "3" and "2" get one wording and all other roles get the
                        // other.
                        if("3".equals(AppConfig.getInstance().role) || "2".equals(AppConfig.getInstance().role)){
                            mingzi ="未分配";
                        }else{
                            mingzi= "未处理";
                        }
                        textView_sousuo.setText("搜索到");
                        textView_num.setText(total);
                        textView_flag.setText("条"+mingzi+"数据信息");

                    } else {
                        Util.showToast(getActivity(), message);
                        // The load-more footer is stopped on every error code, so another pull-up
                        // can start a new request.
                        recyclerview.loadMoreComplete();
                        // "K500" is treated like an empty page: the list view is told that no more
                        // pages exist.
                        if ("K500".equals(code)) {
                            recyclerview.setNoMore(true);
                            mAdapter.notifyDataSetChanged();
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
                    recyclerview.loadMoreComplete();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Undoes the increment from onLoadMore, so a failed page is asked for again
                // instead of skipped. Page 1 is never lowered to 0.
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
                // The dialog is closed here as well, which covers any path where a callback above
                // did not close it.
                dialogLoading.cancel();
            }
        });
    }

    /**
     * Turns null and the text "null" into an empty string; JSONObject renders a JSON null as the
     * text "null". Any other value is returned unchanged.
     */
    private String name(String name) {
        if (name == null || "null".equals(name) || "null" == name || "" == name) {
            name = "";
        }
        return name;
    }

    /**
     * Like name, but the fallback is "0", so Long.parseLong of the result works for a null
     * timestamp.
     */
    private String name1(String name) {
        if (name == null || "null".equals(name) || "null" == name || "" == name) {
            name = "0";
        }
        return name;
    }


    /**
     * Picks a toast by exception type, testing in the order shown. Only the final fallback logs
     * the exception together with the caller's label.
     */
    public void exceptionMsg(Exception exception, String user) {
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
            // The user argument is only a label for this log line; it does not change which
            // message is shown.
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + user);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MLog.i("LoginActivity", "FragmentTheParcelQuery01");
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        //查询
        inflater.inflate(R.menu.main_keyi, menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Both menu entries open their screens with empty number, cityID, areaID and expressid
            // extras, so those screens start without the filters set here.
            case R.id.menu_zhipai:
                Intent intent = new Intent(getActivity(), FuXuanActivity.class);
                intent.putExtra("number", "");
                intent.putExtra("cityID", "");
                intent.putExtra("areaID", "");
                intent.putExtra("expressid", "");
                startActivity(intent);
                return true;
            case R.id.menu_fenxiang:
                Intent intent1 = new Intent(getActivity(), FuXuan1Activity.class);
                intent1.putExtra("number", "");
                intent1.putExtra("cityID", "");
                intent1.putExtra("areaID", "");
                intent1.putExtra("expressid", "");
                startActivity(intent1);
                return true;
            case R.id.menu_more:
                //筛选条件
                if (popLeft != null && popLeft.isShowing()) {
                    popLeft.dismiss();
                } else {
                    popLeft();
                }
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a full-screen filter popup below the activity's menu bar. The popup's views are wired
     * to onClick, and the date, area, company and search fields are filled from the current state.
     */
    private void popLeft() {
        InputMethodManager inputMethodManager = (InputMethodManager) MainApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A new layout is inflated on each open, so textViewSerach and the other popup fields
        // always point at the newest popup's views.
        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.fragment_theparcelqueryheader, null);
        textView_start_time = (TextView) layoutLeft.findViewById(R.id.textView_start_time);
        textView_end_time = (TextView) layoutLeft.findViewById(R.id.textView_end_time);
        // The date fields always reopen at the first day of the month and today, not at the last
        // submitted range.
        textView_start_time.setText(DateUtils.getFirstDayOfMonth());
        textView_end_time.setText(DateUtils.dayDate());
        textView_start_time.setOnClickListener(this);
        textView_end_time.setOnClickListener(this);
        textInputLayoutxian = (TextView) layoutLeft.findViewById(R.id.text_input_layout_xian);
        textInputLayoutGongsi = (TextView) layoutLeft.findViewById(R.id.text_input_layout_gongsi);
        buttonTijiao = (Button) layoutLeft.findViewById(R.id.buttn_tijiao);
        buttonTijiao.setOnClickListener(this);
        textViewSerach = (EditText) layoutLeft.findViewById(R.id.textView_serach);
        // The area, company and search number keep their last values between opens because they
        // come from fields rather than the old views.
        textInputLayoutxian.setText(area);
        textInputLayoutGongsi.setText(express);
        textViewSerach.setText(number);
        iv_fragment_text = (ImageView) layoutLeft.findViewById(R.id.iv_fragment_text);
        iv_yuyin = (ImageView) layoutLeft.findViewById(R.id.iv_yuyin);
        iv_yuyin.setOnClickListener(this);
        iv_fragment_text.setOnClickListener(this);
        textInputLayoutGongsi.setOnClickListener(this);
        textInputLayoutxian.setOnClickListener(this);

        popLeft = new PopupWindow(layoutLeft, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        // 设置背景颜色
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        //点击窗口外popWindow消失
        popLeft.setOutsideTouchable(true);
        //获得焦点
        popLeft.setFocusable(true);
        //解决遮盖问题
        popLeft.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // The second call replaces the mode set by the first, so ADJUST_RESIZE is the soft input
        // mode that takes effect.
        popLeft.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Screen position of layout_menu1. It is used only as the drop-down offset on the
        // newer-SDK path.
        int[] loc = new int[2];
        theParcelQueryActivity.findViewById(R.id.layout_menu1).getLocationOnScreen(loc);
        int x = loc[0];
        int y = loc[1];
        // On Android M and older, the popup drops straight under layout_menu1 with no offsets.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            popLeft.showAsDropDown(theParcelQueryActivity.findViewById(R.id.layout_menu1));
        } else {
            Rect visibleFrame = new Rect();
            theParcelQueryActivity.findViewById(R.id.layout_menu1).getGlobalVisibleRect(visibleFrame);
            // On newer SDKs the height is the screen height minus the bottom of the menu bar's
            // visible area; for example 1920 - 200 gives 1720 pixels, so the popup fills the space
            // below the bar.
            int height = theParcelQueryActivity.findViewById(R.id.layout_menu1).getResources().getDisplayMetrics()
                    .heightPixels - visibleFrame.bottom;
            popLeft.setHeight(height);

            popLeft.showAsDropDown(theParcelQueryActivity.findViewById(R.id.layout_menu1), x, y);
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
            public void onClick(View view) {
                //关闭
                popLeft.dismiss();
            }
        });
        // A touch outside the popup closes it and is consumed; every other touch reaches the
        // popup's own views.
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popLeft.dismiss();
                    return true;
                }
                //不消耗事件，继续向后传递
                return false;

            }
        });
    }
    /**
     * Opens a wheel picker that starts at the year, month and day in the chosen date field, and
     * writes the picked date back into that field.
     */
    public void getDate(final String flag){
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        TextView tv = null;
        if("start".equals(flag)){
            tv = textView_start_time;
        }else{
            tv = textView_end_time;
        }
        // The field text is split on "-" into integers, which are passed as the picker's starting
        // year, month and day.
        int[] YMD = getYMDArray(tv.getText().toString(), "-");
        // The trailing 23, 59, 59 are passed as hour, minute and second, and the screen size sizes
        // the dialog.
        BirthDateDialog birthDateDialog = new BirthDateDialog(getActivity(),
                new BirthDateDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(String year, String month,
                                                  String day, String hSelected, String mSelected) {

                        if("start".equals(flag)){
                            // The picked parts are joined with "-", so the next getYMDArray call
                            // can split the field again.
                            start_time = year+"-"+month+"-"+day;
                            textView_start_time.setText(start_time);
                        }else{
                            end_time = year+"-"+month+"-"+day;
                            textView_end_time.setText(end_time);

                        }
                    }
                }, YMD[0], YMD[1], YMD[2], 23,59,59, screenWidth, screenHeight,"选择时间");
        Window window = birthDateDialog.getWindow();
        // 设置显示位置和动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        birthDateDialog.setCancelable(true);
        birthDateDialog.show();
    }
    /**
     * Splits text like "10-2-3" into {10, 2, 3, 0, 0}; unused slots stay 0. Null or empty input
     * returns five zeros.
     */
    public static int[] getYMDArray(String ymd, String regex) {
        int[] ymdArr = {0, 0, 0, 0, 0};
        if (ymd == null || ymd.length() <= 0) {
            return ymdArr;
        }
        String[] ymds = ymd.split(regex);
        int i = 0;
        for (String str : ymds) {
            // Each part must be numeric, otherwise Integer.valueOf throws. There must be at most
            // five parts, because the array holds five slots.
            ymdArr[i++] = Integer.valueOf(str);
        }
        return ymdArr;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results whose intent carries a "status" extra are handled; requestCode is not
        // checked.
        if (data!=null &&data.hasExtra("status")) {
            MLog.i("erweima",data.hasCategory("status")+"--111--");
            // The status extra must be numeric text, because parseInt throws otherwise.
            status1 = Integer.parseInt(data.getStringExtra("status").toString().trim());
            // Result code 0, Activity.RESULT_CANCELED, carries a scanned number in rawResult for
            // statuses 1 to 3, and that number is written into the search field.
            if (resultCode == 0) {
                MLog.i("erweima",data.getStringExtra("rawResult")+"----"+status);
                if (status1 ==1) {
                    number = data.getStringExtra("rawResult");
                }
                if (status1 ==2) {
                    number = data.getStringExtra("rawResult");
                }
                if (status1 ==3) {
                    number = data.getStringExtra("rawResult");
                }
                // This writes to the filter popup's search field, so it needs popLeft to have been
                // built.
                textViewSerach.setText(number);
            }
            // Result code -1 is Activity.RESULT_OK. Here rawResult names which pair to update:
            // "city" sets city and role_city, "area" sets area and role_area, and "wuliu" sets
            // express and expressid.
            if (resultCode == -1) {
                //成功后的操作...
                status1 = Integer.parseInt(data.getStringExtra("status").toString().trim());
                MLog.i("erweima",data.getStringExtra("rawResult")+"----"+status);
                if (status1 ==1) {
                    if ("city".equals(data.getStringExtra("rawResult"))) {
                        city = data.getStringExtra("city").toString().trim();
                        role_city = data.getStringExtra("cityID").toString().trim();
                    }else if ("area".equals(data.getStringExtra("rawResult"))) {
                        area = data.getStringExtra("area").toString().trim();
                        role_area = data.getStringExtra("areaID").toString().trim();
                    }else if ("wuliu".equals(data.getStringExtra("rawResult"))) {
                        express = data.getStringExtra("express").toString().trim();
                        expressid = data.getStringExtra("expressid").toString().trim();
                    }
                }
                if (status1 ==2) {
                    if ("city".equals(data.getStringExtra("rawResult"))) {
                        city = data.getStringExtra("city").toString().trim();
                        role_city = data.getStringExtra("cityID").toString().trim();
                    }else if ("area".equals(data.getStringExtra("rawResult"))) {
                        area = data.getStringExtra("area").toString().trim();
                        role_area = data.getStringExtra("areaID").toString().trim();

                    }else if ("wuliu".equals(data.getStringExtra("rawResult"))) {
                        express = data.getStringExtra("express").toString().trim();
                        expressid = data.getStringExtra("expressid").toString().trim();
                    }
                    // Status 2 refreshes the area text in the filter popup; status 1 updates the
                    // fields without changing any view.
                    textInputLayoutxian.setText(area);
                }
                if (status1 ==3) {
                    if ("city".equals(data.getStringExtra("rawResult"))) {
                        city = data.getStringExtra("city").toString().trim();
                        role_city = data.getStringExtra("cityID").toString().trim();
                    }else if ("area".equals(data.getStringExtra("rawResult"))) {
                        area = data.getStringExtra("area").toString().trim();
                        role_area = data.getStringExtra("areaID").toString().trim();
                    }else if ("wuliu".equals(data.getStringExtra("rawResult"))) {
                        express = data.getStringExtra("express").toString().trim();
                        expressid = data.getStringExtra("expressid").toString().trim();
                    }
                    // Status 3 refreshes the company text in the filter popup.
                    textInputLayoutGongsi.setText(express);
                }
            }
        }
    }
    /**
     * Loads the city/area tree for the user's province, which the reassignment popup needs. It
     * shows no loading dialog and runs once, from onCreateView.
     */
    private void KuaiDi02Task() {
        String app_check_time = System.currentTimeMillis() / 1000 + "";
        // 2.参数：app_data
        Map<String, String> appDataMap = new HashMap<String, String>();
        appDataMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        appDataMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        appDataMap.put("session", session);
        // The province comes from the first Login row, so with no row the tree is requested for an
        // empty province.
        appDataMap.put("province", province);
        String appData = ConvertJson.simpleMapToJsonStr(appDataMap);
        // Uses getUrl(), unlike the list and update calls, which use getMarketUrl().
        String path = AppConfig.getInstance().getUrl() + "achievement-select_place";

        Request<String> request = NoHttp.createStringRequest(path, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", app_check_time);
        String app_check_sum = AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + app_check_time;
        String checksum = Utils.getSha1(app_check_sum);
        request.add("checksum", checksum);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (null != sslContext) {
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            request.setSSLSocketFactory(sslSocketFactory);
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile",jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();

                    if ("200".equals(code)) {
                        //解析
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // mainList and mChildrenListLists are built in step: index i in one
                        // belongs to index i in the other, and the click handlers rely on that
                        // pairing. Both lists are cleared and then filled again here. For
                        // example, a city with 3 areas gives one mainList entry and a child list
                        // of 4 maps: the city itself flagged "shi", then the 3 areas flagged
                        // "xian".
                        mainList.clear();
                        mChildrenListLists.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonobject = jsonArray.getJSONObject(i);
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            // Every city row uses the same icon; "txt" and "cityID" are read back
                            // when a city is tapped.
                            map.put("img", R.drawable.u288);
                            map.put("txt", jsonobject.get("city").toString().trim());
                            map.put("cityID", jsonobject.get("cityID").toString().trim());
                            // The position stored as "id" is the city's index in mainList.
                            map.put("id", "" + i);//角标 // 向MAP中添加数据
                            mainList.add(map);
                            List<Map<String, Object>> moreStr = new ArrayList<Map<String, Object>>();
                            HashMap<String, Object> mapchild = new HashMap<String, Object>();
                            // The city itself becomes the first entry of its own child list, with
                            // its cityID stored under "areaID" and flag "shi". This is what lets
                            // the city-level case in the area click handler match.
                            mapchild.put("areaID",jsonobject.get("cityID").toString().trim() );
                            mapchild.put("area", "" + jsonobject.get("city").toString().trim());
                            mapchild.put("id", "" + i);
                            mapchild.put("flag", "shi");
                            moreStr.add(mapchild);
                            JSONArray jsonArray1 = jsonobject.getJSONArray("area");
                            MLog.i("parentKey", "showText :"+jsonArray1.toString().trim());
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject jObject = jsonArray1.getJSONObject(j);
                                HashMap<String, Object> map1 = new HashMap<String, Object>();
                                map1.put("areaID", jObject.get("areaID").toString().trim());
                                map1.put("area", "" + jObject.get("area").toString().trim());
                                // Area entries carry their own index within the city's area array,
                                // not counting the "shi" entry in front of them.
                                map1.put("id", "" + j);
                                map1.put("flag", "xian");
                                moreStr.add(map1);
                            }
                            mChildrenListLists.add(moreStr);
                        }
                    } else {
                        // The server message is shown with "2" appended, and code "306" logs the
                        // user out as in the other calls.
                        Util.showToast(MainApplication.getInstance(), message+"2");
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
    //左侧菜单
    private void initView(View v) {
        // Wires the two lists inside a new reassignment popup layout. Tapping a city swaps the
        // area list. Tapping an entry in the area list sends the reassignment and reloads.
        mainlist = (ListView) v.findViewById(R.id.classify_mainlist);
        morelist = (ListView) v.findViewById(R.id.classify_morelist);

        // The main adapter shares mainList and starts with row 0 highlighted, matching the first
        // city that popRight(View) preselects.
        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works because mChildrenListLists and mainList line up index by index; a new
                // ClassifyMoreAdapter is built for the tapped city's children.
                initAdapter(mChildrenListLists.get(position));//初始化二级ListView
                //设置mainAdapter点击的Item变色，moreAdapter做同样操作一样
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mChildrenListLists.get(position).toString());
                // The tapped city becomes the target for the next reassignment, even before an
                // area entry is chosen.
                cityId1 = mainList.get(position).get("cityID").toString().trim();
                city1 = mainList.get(position).get("txt").toString().trim();
                MLog.i("mainlist", city1+"---"+cityId1);
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the tapped entry and reads the map that KuaiDi02Task built for it,
                // which holds "area" and "areaID".
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position); // 获取点击的HashMap
                MLog.i("mainlist", mParentLists.get("area").toString());
                area1 = mParentLists.get("area").toString();
                areaId1 = mParentLists.get("areaID").toString();
                // city1 and area1 are equal only for the "shi" entry that KuaiDi02Task puts first
                // in each child list. In that case the area ID is cleared and the reassignment is
                // sent at city level. city1 is set to the first city when the popup opens, so the
                // default first city matches as well.
                if (city1.equals(area1)) {
                    areaId1 = "";
                }
                // When either name equals the fixed province name in this check, both IDs are
                // cleared, so the request carries neither a city nor an area.
                if (city1.equals("河南省") || area1.equals("河南省")) {
                    cityId1 ="";
                    areaId1 = "";
                }
                // The popup closes before the request is sent. The next zhuanfa call finds it
                // closed and builds a new one.
                popRight.dismiss();
                MLog.i("mainlist", area1+"---"+areaId1);
                // The reassignment applies to the item tapped last in the list, through doubtid.
                achievementachievementscoreTask();

                // The list reload is queued right away and does not wait for the reassignment
                // reply.
                onRefresh();

            }
        });
    }

    private void initAdapter(List<Map<String, Object>> list) {
        // A new adapter per call, so each tap on a city shows only that city's children.
        moreAdapter = new ClassifyMoreAdapter(getActivity(), list);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }
    //重新分配
    private void popRight(View v) {
        // Does nothing until KuaiDi02Task has loaded at least one city.
        if (mChildrenListLists.isEmpty()) {
            return;
        }
        // A fresh layout and fresh adapters are built for every open, so earlier highlight
        // selections are not carried over.
        layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist2, null);
        initView(layoutRight);
        mainAdapter.notifyDataSetChanged();
        // The first city's children are shown until a city row is tapped.
        initAdapter(mChildrenListLists.get(0));
        city1 = mainList.get(0).get("txt").toString().trim();
        cityId1 = mainList.get(0).get("cityID").toString().trim();
        // Unlike the filter popup, this one is not made focusable; closing it relies on the
        // outside-touch interceptor and the close button.
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        //点击窗口外popWindow消失
        popRight.setOutsideTouchable(true);
        // 设置背景颜色
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        //解决遮盖问题
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Shown at 0,0 with no gravity and match-parent size, so it covers the whole window of the
        // anchor view.
        popRight.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_left_close);
        layout_right_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //关闭
                popRight.dismiss();
            }
        });
        // A touch outside closes the popup and is consumed; every other touch reaches the two
        // lists.
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //这里如果返回true的话，touch事件将被拦截
                //拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popRight.dismiss();
                    return true;
                }
                //不消耗事件，继续向后传递
                return false;

            }
        });


    }

    /**
     * Sends the reassignment for the item tapped last, to the city and area chosen in the popup.
     * For a "shi" entry it sends the city ID with an empty areaid.
     */
    private void achievementachievementscoreTask() {
        String app_check_time = System.currentTimeMillis() / 1000 + "";
        // 2.参数：app_data
        HashMap<String, String> appDataMap = new HashMap<String, String>();
        appDataMap.put("role", role);
        // Empty until an item in the list has been tapped.
        appDataMap.put("doubtid", doubtid);
        // Empty for city-level choices and for the province case, which also clears cityid.
        appDataMap.put("areaid", areaId1);
        appDataMap.put("cityid", cityId1);
        // The logged-in user's ID, taken from the first Login row in onCreateView.
        appDataMap.put("change_user", change_user);
        appDataMap.put("imei", Utils.getDeviceId(getActivity()));
        appDataMap.put("version", Utils.getVersionNo(getActivity()));
        appDataMap.put("session", session);
        String appData = ConvertJson.simpleMapToJsonStr(appDataMap);
        String path = AppConfig.getInstance().getMarketUrl() + "replace_doubt_area";
        MLog.i("1111",appData.toString());
        Request<String> request = NoHttp.createStringRequest(path, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", app_check_time);
        String app_check_sum = AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + app_check_time;
        String checksum = Utils.getSha1(app_check_sum);
        request.add("checksum", checksum);
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (null != sslContext) {
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            request.setSSLSocketFactory(sslSocketFactory);
        }

        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile",jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // Success and failure both only show the server message; unlike the other
                    // calls, "306" gets no logout handling here.
                    if ("200".equals(code)) {
                        //解析
                        Util.showToast(getActivity(), message);

                    } else {
                        Util.showToast(getActivity(), message);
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
    public static void getTask() {
    }

    /**
     * 扫码设置
     */
    private void initScannerParams() {
        // Built once per view and reused for every scan started from the filter popup; the
        // builder's options are documented in the inline notes.
        qrConfig = new QrConfig.Builder()
                .setDesText("将条形码放入框中，即可自动扫描")//扫描框下文字
                .setShowDes(true)//是否显示扫描框下面文字
                .setShowLight(true)//显示手电筒按钮
                .setShowTitle(true)//显示Title
                .setShowAlbum(true)//显示从相册选择按钮
                .setCornerColor(Color.WHITE)//设置扫描框颜色
                .setLineColor(Color.WHITE)//设置扫描线颜色
                .setLineSpeed(3000)//设置扫描线速度  毫秒 越大越慢
                .setScanType(2)//设置扫码类型（二维码，条形码，全部，自定义，默认为二维码）
                .setScanViewType(2)//设置扫描框类型（二维码还是条形码，默认为二维码）
                .setCustombarcodeformat(25)//此项只有在扫码类型为TYPE_CUSTOM时才有效
                .setPlaySound(true)//是否扫描成功后bi~的声音
                .setIsOnlyCenter(true)
                .setTitleText("扫描条形码")//设置Title文字
                .setTitleBackgroudColor(Color.parseColor("#138BEC"))//设置Title颜色
                .setTitleTextColor(Color.WHITE)//设置Title文字颜色
                .create();
    }
    //备注
    private void popRight() {
        // Toggles the remark popup. Each open inflates a new layout, and both the keyboard's Done
        // action and the button submit the remark.
        if (popRight1 != null && popRight1.isShowing()) {
            popRight1.dismiss();
        } else {
            // Its views are created here, so ed_merch_num and button_merch always point at the
            // popup being shown.
            layoutRight1 = getActivity().getLayoutInflater().inflate(R.layout.pop_beizhu, null);
            popRight1 = new PopupWindow(layoutRight1, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ed_merch_num = (EditText) layoutRight1.findViewById(R.id.ed_merch_num);
            button_merch = (Button) layoutRight1.findViewById(R.id.button_merch);
            // Only IME_ACTION_DONE submits. Any other editor action returns false, which leaves
            // the editor's default handling in place.
            ed_merch_num.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // remark must be set before result_backTask runs, because the request
                        // reads the field, not the text view.
                        remark =ed_merch_num.getText().toString().trim();
                        result_backTask();
                        popRight1.dismiss();
                        MLog.i("MerchActivity","setOnEditorActionListener");
                        return true;
                    }
                    return false;
                }
            });
            button_merch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    remark =ed_merch_num.getText().toString().trim();
                    result_backTask();
                    popRight1.dismiss();
                }
            });
            popRight1.setAnimationStyle(R.style.popup_window_anim);
            // 设置背景颜色
            popRight1.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            //解决遮盖问题
            popRight1.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popRight1.setTouchable(true); // 设置popupwindow可点击
            popRight1.setOutsideTouchable(true); // 设置popupwindow外部可点击
            popRight1.setFocusable(true); // 获取焦点

            // Shown at the bottom of the list view's window, with match-parent size, so it covers
            // that window.
            popRight1.showAtLocation(recyclerview, Gravity.BOTTOM, 0, 0);
            layout_right_close1 = (LinearLayout) layoutRight1.findViewById(R.id.layout_right_close);
            layout_right_close1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    //关闭
                    popRight1.dismiss();
                }
            });
            // A touch outside closes the popup and is consumed, so the tap does not reach the list
            // behind it.
            popRight1.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popRight1.dismiss();
                        return true;
                    }
                    //不消耗事件，继续向后传递
                    return false;


                }


            });

        }

    }
}
