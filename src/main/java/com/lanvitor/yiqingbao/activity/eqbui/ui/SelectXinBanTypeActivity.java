/*
 * Lets the user decide how a new application proceeds: transfer it onward, return it or close it,
 * with the chosen tab, reason and remark kept in the "eqb" SharedPreferences between visits.
 * onCreate reads the stored login session and starts two server requests, one for the return and
 * close reasons and one for the string list shown in the unlicensed-household dialog, then
 * restores the last tab. The Next button stores the tab and either opens CompleteXinbanActivity
 * or, for return and close, asks whether to move the applicant into the unlicensed-household flow
 * by copying their data to the "wuzheng" preferences, or else to send the return or close request.
 * A successful return or close request, the dialog's new-household action and any EventModel with
 * a nonzero type all finish the screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.zsk.myapplication.adapter.HandleConditionAdapter1;
import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.yiqingbaotest.utils.HkDialogLoading;
import com.example.zsk.yiqingbaotest.utils.Utils;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.XinbanTypeAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.XinbanModel;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ToastUitl;
import com.lanvitor.yiqingbao.activity.eqbui.wuzhengui.AddWuZhengHuActivity;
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
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
    选择新办方式界面
 */
public class SelectXinBanTypeActivity extends AppCompatActivity {

    /**
     * Lists the return or close reasons. It is hidden on the transfer tab, and its layout manager
     * refuses vertical scrolling.
     */
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.bt_next)
    Button btNext;
    /**
     * Remark text. The transfer path saves it as "survey_remark", which initParams and the
     * transfer tab show again later, falling back to the fixed declaration text when none is
     * saved. The return and close tabs blank it.
     */
    @BindView(R.id.et_check_reasult)
    EditText checkReason;
    @BindView(R.id.tv_select_reason)
    TextView tvSelectReason;
    @BindView(R.id.tv_transfor)
    TextView tvTransfor;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_close)
    TextView tvClose;

    /**
     * Intent that started this screen. onActivityResult reuses it as the result intent, so the
     * caller gets back its own extras plus "picturePath".
     */
    private Intent mIntent;
    /**
     * The "eqb" preferences. This screen reads the applicant data and apply_id from them, and
     * writes resultType, resultTypeReason, survey_remark and the close and return flags.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * The "wuzheng" preferences, which wuzheng() fills from the "eqb" ones before the
     * unlicensed-household flow.
     */
    private SharedPreferences wuzhengsharedPreferences;
    private SharedPreferences.Editor wuzhengeditor;
    private HkDialogLoading dialogLoading;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private RequestQueue requestQueue;
    /**
     * Session and phone of the first stored Login row, sent with every request. Both stay empty
     * when no Login row exists.
     */
    private String session = "";
    private String user_tel = "";
    private List<Login> zm_userList = new ArrayList<>();
    private String serviceType;
    private XinbanTypeAdapter adapter;
    /**
     * Holds the close reasons as parsed from the server, and is the list the adapter is built
     * with. transforListener clears it.
     */
    private List<String> lists;
    /**
     * Copy of the close reasons, made after parsing, so it keeps them when lists is cleared.
     */
    private List<String> closeReason;
    /**
     * Return reasons, in server order.
     */
    private List<String> backReason;

    private int RESULT_BACK = 2;//退回状态标识符
    /**
     * Used as the request code when CompleteXinbanActivity is opened for a change.
     */
    private int RESULT_TRANS = 1;//转入状态
    private int RESULT_CLOSE = 3;//关闭状态
    /**
     * Current tab: 1 is transfer, 2 is return, 3 is close. nestStep stores it as "resultType", and
     * the reason click listener uses it to pick which list a position indexes.
     */
    private int type = 1;
    private int restoreResult;
    /**
     * Endpoint suffixes and confirmation texts are paired by index: 0 for return, 1 for close.
     */
    String[] inters = {"wx_certificate-return_progress", "wx_certificate-close_apply"};
    String[] promitMessage = {"确定要退回此次申请吗？", "确定要关闭此次申请吗？"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_xin_ban_type);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so EventModel posts can finish this
        // screen while it exists.
        EventBus.getDefault().register(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        wuzhengsharedPreferences=getSharedPreferences("wuzheng",MODE_PRIVATE);
        wuzhengeditor=wuzhengsharedPreferences.edit();
        // Order matters. initParams loads the session and the preferences that initList's request
        // and listeners use. initList creates the lists and the adapter that restoreMessage's tab
        // methods touch. resultTask also needs the session.
        initParams();
        initList();
        restoreMessage();
        resultTask();
    }

    private void initParams() {
        sharedPreferences = getSharedPreferences("eqb", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // A saved remark takes priority; otherwise the standard declaration text is shown.
        if (!"".equals(sharedPreferences.getString("survey_remark",""))) {
            checkReason.setText(sharedPreferences.getString("survey_remark", ""));
        }else {
            checkReason.setText("以上核查结果，经本申请人（委托代理人）确认属实。凡本店与经营有关的场所，包括经营场所、仓储场所等均接受、配合烟草专卖行政主管部门的监督检查。");
        }
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first Login row is used.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            // substring(2) drops the first two characters of the stored name, so "ab123" gives
            // "123". The name must have at least two characters.
            user_tel = zm_userList.get(0).getmName().substring(2);
        }
        mIntent=getIntent();
        serviceType=mIntent.getStringExtra("serviceType");
        // Queue shared through MainApplication. Requests added below are tagged with this activity
        // so onDestroy can cancel them.
        requestQueue = MainApplication.getmRequestQueue();
    }

    /**
     * Restores the tab chosen last time from "resultType", which nestStep writes. The default 1
     * opens on transfer, and an unknown value leaves every tab in its reset look. The reason
     * request is still in flight here, so backReason and closeReason are usually empty at this
     * point, and getCloseAndReturn highlights the stored reason.
     */
    private void restoreMessage() {
        // All three tabs are reset first, since each tab method only colours its own tab.
        restoreState();
        restoreResult = sharedPreferences.getInt("resultType", 1);
        switch (restoreResult) {
            case 1:
                transforListener();
                break;
            case 2:
                baclListener();
                break;
            case 3:
                closeListener();
                break;
        }
    }

    /**
     * Runs on the main thread and finishes on any EventModel whose type is nonzero. This screen
     * itself posts type 1 before finishing, and that post reaches every registered subscriber,
     * this one included.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDestorySelectXinban(EventModel model){
        if (model.getType()!=0){
            finish();
        }

    }

    @OnClick({R.id.tv_back, R.id.tv_close, R.id.tv_transfor})
    public void onClickListener(View view) {
        // Resets every tab's look before the chosen tab method highlights its own.
        restoreState();
        switch (view.getId()) {
            case R.id.tv_back:
                // Switching to return or close blanks the remark. Switching back to transfer
                // reloads the saved remark or the default text, so edits not yet saved by
                // handleNextTrans are replaced.
                checkReason.setText("");
                baclListener();
                break;
            case R.id.tv_close:
                checkReason.setText("");
                closeListener();
                break;
            case R.id.tv_transfor:
                if (!"".equals(sharedPreferences.getString("survey_remark", ""))) {
                    checkReason.setText(sharedPreferences.getString("survey_remark",""));
                }else {
                    checkReason.setText("以上核查结果，经本申请人（委托代理人）确认属实。凡本店与经营有关的场所，包括经营场所、仓储场所等均接受、配合烟草专卖行政主管部门的监督检查。");
                }
                transforListener();
                break;
        }
    }

    /*
        选择转入时的布局动画
     */
    private void transforListener() {
        // Transfer needs no reason, so the list is emptied and hidden along with its heading.
        type = 1;
        tvTransfor.setTextColor(Color.parseColor("#ffffff"));
        tvTransfor.setBackgroundResource(R.drawable.text_view_border1);

        lists.clear();
        adapter.setData(lists);
        recycler.setVisibility(View.GONE);
        tvSelectReason.setVisibility(View.GONE);
    }

    /*
           选择退回时的布局动画
    */
    private void baclListener() {
        // Highlights the return tab and shows the return reasons.
        type = 2;
        tvBack.setTextColor(Color.parseColor("#ffffff"));
        tvBack.setBackgroundResource(R.drawable.restore_back);
        adapter.setData(backReason);
        recycler.setVisibility(View.VISIBLE);
        tvSelectReason.setVisibility(View.VISIBLE);
        tvSelectReason.setText("请选择退回原因");
        // Once reasons are loaded, entering this tab makes the first reason the stored choice, so
        // the loop below lands on position 0. For example, with backReason ["A","B"] it stores
        // "A". While the reason request is pending the list is empty, so the stored reason is kept
        // and getCloseAndReturn highlights it later.
        if(backReason.size()!=0){
            editor.putString("resultTypeReason", backReason.get(0));
            editor.commit();
        }
        String  string = sharedPreferences.getString("resultTypeReason", "");
        adapter.setClickPosition(0);
        if (!"".equals(string)) {
            for (int i = 0; i < backReason.size(); i++) {
                if (backReason.get(i).equals(string)) {
                    adapter.setClickPosition(i);
                    adapter.notifyDataSetChanged();
                }
            }

        }

    }

    /*
        选择关闭时的布局动画
     */
    private void closeListener() {
        // Follows the same steps as baclListener for the close reasons, including overwriting the
        // stored reason with the first close reason once they are loaded.
        type = 3;
        tvClose.setTextColor(Color.parseColor("#FFFFFF"));
        tvClose.setBackgroundResource(R.drawable.restore_transfor);

        adapter.setData(closeReason);
        recycler.setVisibility(View.VISIBLE);
        tvSelectReason.setVisibility(View.VISIBLE);
        tvSelectReason.setText("请选择关闭原因");
        if(closeReason.size()!=0){
            editor.putString("resultTypeReason", closeReason.get(0));
            editor.commit();
        }
            String  string = sharedPreferences.getString("resultTypeReason", "");
            adapter.setClickPosition(0);
            if (!"".equals(string)) {
              for (int i=0;i<lists.size();i++){
                  if (lists.get(i).equals(string)){
                      adapter.setClickPosition(i);
                      adapter.notifyDataSetChanged();
                  }
              }

            }
        }

    /*
        恢复退回、关闭、转入默认状态
     */
    private void restoreState() {
        // Unselected look: blue text and each tab's own border drawable.
        tvClose.setTextColor(Color.parseColor("#138BEC"));
        tvClose.setBackgroundResource(R.drawable.text_view_border);
        tvBack.setTextColor(Color.parseColor("#138BEC"));
        tvBack.setBackgroundResource(R.drawable.text_view_border4);
        tvTransfor.setTextColor(Color.parseColor("#138BEC"));
        tvTransfor.setBackgroundResource(R.drawable.restore_close);
    }

    //获取退回和关闭原因
    private void initList() {
        // Seconds since the epoch, as text; 12345678 ms gives "12345".
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "wx_certificate-get_apply_reason", RequestMethod.GET);
        Map<String, String> param = new HashMap<String, String>();
        param.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        param.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        param.put("session", session);
        // The checksum is the SHA-1 of the app secret, the MD5 of app_data and the timestamp,
        // joined in that order. app_data and the timestamp are also sent as their own fields.
        String app_data = ConvertJson.simpleMapToJsonStr(param);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", check_app_time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // The SSL context from SSLContextUtil is applied only when it returns one; otherwise the
        // request keeps its default socket factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        request.setCancelSign(this);
        // what = 2 tells the shared responseListener to parse reasons rather than treat the reply
        // as a return or close result.
        requestQueue.add(2, request, responseListener);
        lists = new ArrayList<>();
        closeReason = new ArrayList<>();
        backReason = new ArrayList<>();
        adapter = new XinbanTypeAdapter(this, lists);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycler.setLayoutManager(manager);
        recycler.setAdapter(adapter);
        adapter.setClickPosition(0);
        // Stores the tapped reason as "resultTypeReason", taken from the list the current tab
        // shows. On the transfer tab nothing is written, and the list is hidden there.
        adapter.setOnCLickListener(new XinbanTypeAdapter.OnItemClickListener() {
            @Override
            public void OnClick(int position) {
                if (type == 2) {
                    editor.putString("resultTypeReason", backReason.get(position));
                }else if (type==3){
                    editor.putString("resultTypeReason", closeReason.get(position));
                }
                editor.commit();
                adapter.setClickPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.bt_next)
    public void nestStep() {
        // Saves the tab before branching, so the next visit's restoreMessage reopens it even if a
        // later dialog is cancelled.
        editor.putInt("resultType", type);
        editor.commit();

        switch (type) {
            case 1:
                handleNextTrans();
                break;
            case 2:
                handleNextBack();
                break;
            case 3:
                handleNextClose();
                break;
        }
    }

    private void handleNextClose() {
        // Asks whether to move the applicant into the unlicensed-household flow. Yes copies their
        // data and shows the household list dialog. No asks to confirm closing, then sends
        // inters[1] with the stored reason.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage("提示").setCancelable(false);
        builder.setMessage("是否转入无证户？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                wuzheng();
                showPromitDialog();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                  showPromitDialog(inters[1],promitMessage[1]);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    /**
     * Copies the applicant's data from "eqb" to "wuzheng" under new keys, renaming some; for
     * example phoneNumber becomes lianxidianhua, birthdata becomes birthday and lianxiren becomes
     * corporation. Missing values are copied as empty strings.
     */
    private void wuzheng(){
        wuzhengeditor.putString("personName",sharedPreferences.getString("personName",""));
        wuzhengeditor.putString("lianxidianhua",sharedPreferences.getString("phoneNumber",""));//联系电话
        wuzhengeditor.putString("IDnumber",sharedPreferences.getString("IDnumber",""));//身份证号
        wuzhengeditor.putString("IDCardaddress",sharedPreferences.getString("address",""));
        wuzhengeditor.putString("sex",sharedPreferences.getString("sex",""));
        wuzhengeditor.putString("nation",sharedPreferences.getString("nation",""));
        wuzhengeditor.putString("birthday",sharedPreferences.getString("birthdata",""));
        wuzhengeditor.putString("signDepart",sharedPreferences.getString("signDepart",""));
        wuzhengeditor.putString("effectiveDate",sharedPreferences.getString("effectiveDate",""));
        wuzhengeditor.putString("pictureHeadInter",sharedPreferences.getString("url_head",""));
        wuzhengeditor.putString("frontAddress",sharedPreferences.getString("frontAddress",""));
        wuzhengeditor.putString("backAddress",sharedPreferences.getString("backAddress",""));
        // A server photo path takes priority: with headPictureUrl "p/" and headPicturePathUrl
        // "h.jpg" the stored path is "p/h.jpg". With no server path, the local headPicturePath is
        // copied.
        if (!"".equals(sharedPreferences.getString("headPicturePathUrl",""))){
            wuzhengeditor.putString("headPicturePath",sharedPreferences.getString("headPictureUrl","")+sharedPreferences.getString("headPicturePathUrl",""));

        }else {
            wuzhengeditor.putString("headPicturePath",sharedPreferences.getString("headPicturePath",""));
        }
        wuzhengeditor.putString("IDCardFrondPath",sharedPreferences.getString("IDCardFrondPath",""));
        wuzhengeditor.putString("IDCardBackPath",sharedPreferences.getString("IDCardBackPath",""));
        wuzhengeditor.putString("corporation",sharedPreferences.getString("lianxiren",""));
        wuzhengeditor.putString("mapaddress",sharedPreferences.getString("shanghuzhuzhi",""));
        wuzhengeditor.putString("detail_address",sharedPreferences.getString("shanghuzhuzhi1_Detail",""));
        wuzhengeditor.putString("longitude",sharedPreferences.getString("longitude",""));
        wuzhengeditor.putString("latitude",sharedPreferences.getString("latitude",""));
        // commit is synchronous, so the copied values are stored before this method returns.
        wuzhengeditor.commit();
    }

    private void handleNextBack() {
        // Follows the same steps as handleNextClose, except that No confirms a return through
        // inters[0].
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage("提示").setCancelable(false);
        builder.setMessage("是否转入无证户？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                wuzheng();
                showPromitDialog();
                dialog.dismiss();

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showPromitDialog(inters[0], promitMessage[0]);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Household dialog state. resultTask fills resultlist, and showPromitDialog displays it.
     */
    private Dialog mDdialog;
    private HandleConditionAdapter1 resultadapterNo;
    private RecyclerView recyclerViewmDdialog;
    private List<String> resultlist = new ArrayList<>();
    /**
     * Shows resultlist as it stands, which is empty if resultTask has not answered yet. Each call
     * builds a new dialog and replaces mDdialog.
     */
    private void showPromitDialog(){//选择对话框
        mDdialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.select_wuzheng_layout, null);
        recyclerViewmDdialog = (RecyclerView) view.findViewById(R.id.rv_condition_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultadapterNo = new HandleConditionAdapter1(resultlist);
        recyclerViewmDdialog.setAdapter(resultadapterNo);
        recyclerViewmDdialog.setLayoutManager(linearLayoutManager);
        mDdialog.setContentView(view);
        mDdialog.show();
        initDialogClick(view);
    }
    private void initDialogClick(View view){//点击后进入新增无证户界面
        TextView cbs_take_new= (TextView) view.findViewById(R.id.cbs_take_new);
        cbs_take_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the new-household screen with the "flag" extra, then posts EventModel(1),
                // finishes this screen and cancels the dialog.
                Intent intent=new Intent(SelectXinBanTypeActivity.this, AddWuZhengHuActivity.class);
                intent.putExtra("flag", "Main1Fragment");
                startActivity(intent);
                EventBus.getDefault().post(new EventModel(1));
                finish();
                mDdialog.cancel();
            }
        });

    }
    /**
     * Confirmation before a return or close. Only the positive button sends the request; the
     * negative one just closes the dialog.
     */
    private void showPromitDialog(final  String inter, String message) {
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this);
        dialog.setTitle("提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                applyInter(inter);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.create().show();
    }

    private void applyInter(String inter) {
        // Sends a return or close endpoint with the apply id and the stored reason. With what = 1,
        // responseListener shows the server message, posts EventModel(1) and finishes on success.
        Request<String> backRequest = NoHttp.createStringRequest(AppConfig.getInstance().Url + inter, RequestMethod.GET);
        setRequetParam(backRequest);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            backRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        backRequest.setCancelSign(this);
        requestQueue.add(1, backRequest, responseListener);

    }
    /**
     * Shared by the reason request (what 2) and the return and close requests (what 1). Both show
     * the loading dialog when they start.
     */
    private OnResponseListener<String> responseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            dialogLoading.show();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                MLog.i("result", response.get().toString());
                JSONObject object = new JSONObject(response.get().toString());
                // A missing "code" or "msg" throws JSONException, which the catch below turns into
                // the parse-error toast.
                String code = object.get("code").toString();
                String msg = object.get("msg").toString();
                if ("200".equals(code)) {
                    if (what==2){
                        JSONObject jsonObject=object.getJSONObject("data");
                        getCloseAndReturn(jsonObject);
                    }else {
                        ToastUitl.showShort(msg);
                        //发送事件
                        EventBus.getDefault().post(new EventModel(1));
                        finish();
                    }
                } else {
                    Util.showToast(MainApplication.getInstance(), msg);
                    // Code 306 deletes every stored Login row and sends the user to LoginActivity.
                    if ("306".equals(code)) {
                        //退出登录回到登录界面
                        loginDao.deleteAll();
                        Intent intent=new Intent(SelectXinBanTypeActivity.this, LoginActivity.class);
                        startActivity(intent);
                        SelectXinBanTypeActivity.this.finish();
                    }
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
            // A failed request only hides the loading dialog; unlike resultTask's listener, no
            // message is shown.
            response.getException();
            dialogLoading.cancel();
        }

        @Override
        public void onFinish(int what) {
        }
    };
    private void getCloseAndReturn(JSONObject json) throws JSONException {
        // Expects "data" to hold the arrays "return_reason" and "close_reason", each entry an
        // object with a "reason" string. Close reasons go into lists and are then copied to
        // closeReason. Entries are appended without clearing.
        JSONArray data=json.getJSONArray("return_reason");
        JSONArray data1=json.getJSONArray("close_reason");
        for (int i = 0; i < data.length(); i++) {
            JSONObject jsonObject= (JSONObject) data.get(i);
            String reason=jsonObject.getString("reason");
            backReason.add(reason);
        }
        for (int i = 0; i < data1.length(); i++) {
            JSONObject jsonObject= (JSONObject) data1.get(i);
            String reason=jsonObject.getString("reason");
            lists.add(reason);
        }
        closeReason.addAll(lists);
        // The tab restored on opening highlights its stored reason, the one that is sent.
        adapter.setClickPosition(Math.max(0, (type == 2 ? backReason : closeReason).indexOf(sharedPreferences.getString("resultTypeReason", ""))));

        // Redraws the list with the new reasons and position. In the line above, a stored reason
        // missing from the list gives indexOf -1, which Math.max turns into 0, while "B" in
        // ["A","B"] gives 1.
        adapter.notifyDataSetChanged();

    }


    private void handleNextTrans() {
        Intent intent=new Intent(SelectXinBanTypeActivity.this, CompleteXinbanActivity.class);
        // Transfer clears any earlier close or return flags and causes, and saves the remark,
        // before opening CompleteXinbanActivity.
        editor.putString("is_close","0");
        editor.putString("close_cause","");
        editor.putString("is_return","0");
        editor.putString("return_cause","");
        editor.putString("survey_remark",checkReason.getText().toString());
        editor.commit();
        // Only the change flow waits for a result, which onActivityResult passes back. Otherwise
        // this screen stays open underneath.
        if ("change".equals(serviceType)) {//变更进入的
            intent.putExtra("serviceType", "change");
            intent.putExtra("type", "1");
            startActivityForResult(intent, RESULT_TRANS);
        } else {
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK continues, and any request code is accepted. data must then carry a
        // XinbanModel under "picturePath".
        if (resultCode != RESULT_OK) {
            return;
        }
        XinbanModel picturePath = (XinbanModel) data.getSerializableExtra("picturePath");
        // Forwards the model on the intent this screen was started with, then finishes so the
        // caller receives it.
        mIntent.putExtra("picturePath",picturePath);
        setResult(RESULT_OK,mIntent);
        finish();
    }

    private void setRequetParam(Request<String> backRequest) {
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> param = new HashMap<String, String>();
        param.put("apply_id", sharedPreferences.getString("apply_id", ""));
        param.put("user_tel", user_tel);
        // return_cause and close_reason both carry the same stored reason, so one builder serves
        // both endpoints. Signing works as in initList.
        param.put("return_cause", sharedPreferences.getString("resultTypeReason", ""));
        param.put("close_reason", sharedPreferences.getString("resultTypeReason", ""));
        param.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        param.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        param.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(param);
        backRequest.add("app_data", app_data.toString());
        backRequest.add("check_app_time", check_app_time);
        backRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5
                (app_data.toString()) + check_app_time));
        backRequest.add("AppKey", AppConfig.getInstance().AppKey);

    }

    /**
     * Unregisters from EventBus and cancels this screen's requests in the queue taken from
     * MainApplication. After this no response reaches the listeners that touch this activity's views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        requestQueue.cancelBySign(this);//取消本界面的请求
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate just finishes the screen.
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void resultTask() {
        // Loads the strings for the household dialog into resultlist, sending type "4". It uses
        // the eqbui Utils and reads the "message" key rather than "msg".
        final String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "4");
        params.put("imei", com.lanvitor.yiqingbao.activity.eqbui.utils.Utils.getDeviceId(this));
        params.put("version", com.lanvitor.yiqingbao.activity.eqbui.utils.Utils.getVersionNo(this));
        params.put("session", session);
        final String app_data = ConvertJson.simpleMapToJsonStr(params);

        Request<String> requestCount = NoHttp.createStringRequest(AppConfig.getInstance().Url + "unlicensed-get_result", RequestMethod.GET);
        requestCount.add("app_data", app_data.toString());
        requestCount.add("AppKey", AppConfig.getInstance().AppKey);
        requestCount.add("check_app_time", check_app_time);
        requestCount.add("checksum", com.lanvitor.yiqingbao.activity.eqbui.utils.Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            requestCount.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestCount.setCancelSign(this);
        // what = 0, with its own listener. It does not show the loading dialog when it starts, but
        // hides it when it ends.
        requestQueue.add(0, requestCount, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject object = new JSONObject(response.get().toString());
                    MLog.i("photoFile", object.toString());
                    String code = object.get("code").toString();
                    String msg = object.get("message").toString();
                    if ("200".equals(code)) {//成功
                        JSONArray data = object.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            // Each entry is appended, in server order, to the list the household
                            // dialog shows.
                            resultlist.add(data.getString(i));

                        }
                    } else {
                        Util.showToast(SelectXinBanTypeActivity.this, msg);
                        if ("306".equals(code)) {
                            //退出登录回到登录界面
                            loginDao.deleteAll();
                            Intent intent=new Intent(SelectXinBanTypeActivity.this, LoginActivity.class);
                            startActivity(intent);
                            SelectXinBanTypeActivity.this.finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(SelectXinBanTypeActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Failures are reported through exceptionMsg, with "updateTask" as the tag.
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
     * Maps NoHttp error types to user toasts. tag is used only in the log line for unrecognised
     * errors.
     */
    public void exceptionMsg(Exception e, String tag) {
        // The checks run in order, and the first matching type picks the toast.
        if (e instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + tag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
}
