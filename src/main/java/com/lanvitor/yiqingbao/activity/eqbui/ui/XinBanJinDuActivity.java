/*
 * Shows the progress of one licence application. onCreate reads the application's fields from the
 * launching Intent and fills a header view placed above a vertical XRecyclerView. It then sends
 * one signed GET for the application details through the app-wide NoHttp queue. The response
 * listener checks code and msg: on "200" handleSuccess rebuilds the row list that ApplyAdapter
 * draws, and on "306" it clears the stored login and opens LoginActivity. Buttons and a details
 * link pass the application ids on to follow-up screens, and the screen closes itself on a
 * non-zero EventBus event or when XinBanTabActivity.isflag is set on resume.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.yiqingbaotest.utils.HkDialogLoading;
import com.example.zsk.yiqingbaotest.utils.Utils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ApplyAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.Constant;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XinBanJinDuActivity extends AppCompatActivity implements XRecyclerView.LoadingListener{
    private ActionBar actionBar;
    private View header;
    /**
     * Read from the "ids" extra; setRequetParam sends it to the server under the key apply_id, and
     * the detail screens receive it as "ids", so it is distinct from the apply_id field below.
     */
    private String ids;
    private String apply_id;//业务办理详情接口调用时所需
    /**
     * Row maps with the keys handleName, phone, zhuangtai, time, useTime and tag; handleSuccess
     * clears and refills this same instance, which is the list given to ApplyAdapter in onCreate.
     */
    private List<HashMap<String, String>> applyMessageEntityList = new ArrayList<HashMap<String, String>>();
    private ApplyAdapter applyAdapter;
    private XRecyclerView applyRecycler;
    private String name;
    private String appType;
    private ImageView img_flag;
    private Button btNext;
    private String licence;
    private String node;
    private String addtime;
    private String contact_tel;
    private String statustxt;
    private String apply_number;
    private Button bt_zhuanfa;
    private TextView tv_xiangqing;
    private String address;
    private String[] zhuangtai = {"提交资料", "受理", "实地核查", "线上审批", "预约取证", "证件待送达"};
    private TextView tv_shouli_number;
    private RequestQueue requestQueue;
    /**
     * Stays empty unless initparam finds a stored Login, in which case the request is sent with
     * that Login's session.
     */
    private String session = "";
    private DaoSession daoSession;
    private LoginDao loginDao;
    private HkDialogLoading dialogLoading;
    private List<Login> zm_userList = new ArrayList<Login>();//当前登录用户

    /**
     * Handles the single request queued by getApplyStep with what = 1.
     */
    private OnResponseListener<String> responseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            // Relies on onCreate creating dialogLoading before getApplyStep queues the request.
            dialogLoading.show();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                MLog.i("result", response.get().toString() + "".toString());
                // A body that is not JSON, or that lacks "code" or "msg", throws here and ends in
                // the catch below, which closes the dialog and shows the parse-error toast.
                JSONObject jo = new JSONObject(response.get().toString());
                // Taken through toString, so both a numeric 200 and a string "200" match the check
                // below.
                String code = jo.get("code").toString();
                String mesg = jo.get("msg").toString();

                if ("200".equals(code)) {// 获取数据成功
                    JSONObject data = jo.getJSONObject("data");
                    handleSuccess(data);
                } else {
                    Util.showToast(MainApplication.getInstance(), mesg);
                    // Deleting every stored Login means the next launch starts with an empty
                    // session, and the user is sent to log in again.
                    if ("306".equals(code)) {
                        loginDao.deleteAll();
                        Intent intent = new Intent(XinBanJinDuActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                // Closes the dialog for both success and error codes; the catch path closes it
                // separately.
                dialogLoading.cancel();
            } catch (Exception e) {
                e.printStackTrace();
                dialogLoading.cancel();
                Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();

            }

        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // A network failure only closes the dialog, shows no message and leaves the list as it
            // was.
            response.getException();
            dialogLoading.cancel();
        }

        @Override
        public void onFinish(int what) {

        }
    };
    private TextView tv_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xin_ban_jin_du);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // initparam must run first, because initHeaderView writes the header texts from the fields
        // it sets.
        initparam();
        // Must run before the xinbanType block, because it looks up btNext, bt_zhuanfa and
        // tv_xiangqing.
        initHeaderView();
        applyRecycler = (XRecyclerView) findViewById(R.id.recycler_apply);
        applyRecycler.addHeaderView(header);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        applyRecycler.setLayoutManager(layoutManager);
        // Type 2 shows only the details link, type 1 shows the two action buttons, and any other
        // value keeps the layout's default visibility.
        if(Constant.xinbanType==2){
            btNext.setVisibility(View.GONE);
            bt_zhuanfa.setVisibility(View.GONE);
            tv_xiangqing.setVisibility(View.VISIBLE);
        }else if(Constant.xinbanType==1){
            btNext.setVisibility(View.VISIBLE);
            bt_zhuanfa.setVisibility(View.VISIBLE);
            tv_xiangqing.setVisibility(View.GONE);
        }
        applyAdapter = new ApplyAdapter(XinBanJinDuActivity.this, applyMessageEntityList);
        applyRecycler.setAdapter(applyAdapter);
        Intent intent = this.getIntent();
        // getStringExtra returns null when the extra is absent, and toString then throws, so
        // callers must always pass "flag"; "1" and "2" pick their own icons and every other value
        // gets the third.
        if ("1".equals(intent.getStringExtra("flag").toString().trim())) {
            img_flag.setImageResource(R.drawable.u727);
        } else if ("2".equals(intent.getStringExtra("flag").toString().trim())) {
            img_flag.setImageResource(R.drawable.u500);
        } else {
            img_flag.setImageResource(R.drawable.u86);
        }
        // Created before getApplyStep so that onStart can show it.
        dialogLoading = new HkDialogLoading(XinBanJinDuActivity.this);
        getApplyStep();
    }

    private void initparam() {
        requestQueue = MainApplication.getmRequestQueue();
        ids = getIntent().getStringExtra("ids");
        apply_id = getIntent().getStringExtra("apply_id");
        // A name of "-" is shown as an empty header field.
        if(!"-".equals(getIntent().getStringExtra("name"))){
            name = getIntent().getStringExtra("name");
        }else{
            name = "";
        }
        licence = getIntent().getStringExtra("license");
        appType = getIntent().getStringExtra("type");
        node = getIntent().getStringExtra("node");
        contact_tel = getIntent().getStringExtra("contact_tel");
        statustxt = getIntent().getStringExtra("statustxt");
        addtime = getIntent().getStringExtra("addtime");
        apply_number = getIntent().getStringExtra("apply_number");
        // shopaddress wins unless it is exactly empty; if that extra is missing, null is not equal
        // to "", so address becomes null and does not fall back to "address".
        if (!"".equals(getIntent().getStringExtra("shopaddress"))) {
            address = getIntent().getStringExtra("shopaddress");
        } else {
            address = getIntent().getStringExtra("address");
        }
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored Login supplies the session.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        // Paired with the unregister in onDestroy; destroyXinban receives events only while
        // registered.
        EventBus.getDefault().register(this);
    }

    private void initHeaderView() {
        // Inflated with the content view as the parent so its layout params apply, but not
        // attached, because XRecyclerView adds it as a header.
        header = LayoutInflater.from(this).inflate(R.layout.activity_xin_ban_jin_du_header, (ViewGroup) findViewById(android.R.id.content), false);
        ((TextView)header.findViewById(R.id.tv_name)).setText(name);
        ((TextView)header.findViewById(R.id.tv_apply_type)).setText(appType);
        ((TextView)header.findViewById(R.id.tv_apply_node)).setText(node);
        ((TextView)header.findViewById(R.id.tv_addtime)).setText(addtime);
        ((TextView)header.findViewById(R.id.tv_tel)).setText(contact_tel);
        ((TextView)header.findViewById(R.id.tv_status)).setText(statustxt);
        // The two buttons come from the activity layout, while the other views come from the
        // header.
        btNext = (Button) findViewById(R.id.bt_next);
        bt_zhuanfa = (Button) findViewById(R.id.bt_zhuanfa);
        img_flag = (ImageView) header.findViewById(R.id.img_flag);
        tv_xiangqing = (TextView) header.findViewById(R.id.tv_xiangqing);
        TextView tv_licence = (TextView) header.findViewById(R.id.tv_licence);
        TextView tv_licence_number = (TextView) header.findViewById(R.id.tv_licence_number);
        tv_shouli_number = (TextView) header.findViewById(R.id.tv_shouli_number);
        tv_address = (TextView) header.findViewById(R.id.tv_address);
        tv_address.setText(address);
        tv_shouli_number.setText(apply_number);
        // Hides the licence row when the extra is null, empty or the literal text "null".
        if (licence == null || "".equals(licence) || "null".equals(licence)) {
            tv_licence.setVisibility(View.GONE);
            tv_licence_number.setVisibility(View.GONE);
        } else {
            tv_licence.setVisibility(View.VISIBLE);
            tv_licence_number.setVisibility(View.VISIBLE);
            tv_licence_number.setText(licence);
        }
        tv_xiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XinBanJinDuActivity.this, XinBanShopMessageDetailActivity01.class);
                intent.putExtra("ids", ids);
                intent.putExtra("apply_id",apply_id);
                // way "1" is the read-only entry, used by the details link shown for xinbanType 2.
                intent.putExtra("way","1");
                intent.putExtra("node",getIntent().getStringExtra("node"));
                intent.putExtra("type", appType);
                startActivity(intent);
            }
        });

        bt_zhuanfa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.i("apply_id", apply_id);
                Intent intent = new Intent(XinBanJinDuActivity.this, ShiDiHeChaZhuanFaActivity.class);
                intent.putExtra("apply_id", apply_id);
                intent.putExtra("node", node);
                startActivity(intent);
            }
        });

        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XinBanJinDuActivity.this, XinBanShopMessageDetailActivity01.class);
                // Default way for the next-step button; nodes that match the condition below
                // switch it to "3". For example, node "预约取证" sends way "3" and any other node
                // sends "2".
                String way = "2";
                if("证件送达".equals(node) || "预约取证".equals(node) ){
                    way = "3";
                }
                intent.putExtra("way",way);
                intent.putExtra("ids", ids);
                intent.putExtra("node", node);
                intent.putExtra("type", appType);
                startActivity(intent);
            }
        });

    }

    //请求数据
    private void getApplyStep() {
        AppConfig.getInstance();
        // A GET to AppConfig.Url plus the endpoint path, with the parameters added by
        // setRequetParam.
        Request<String> request = NoHttp.createStringRequest(AppConfig.Url + "wx_certificate-get_applydetails",RequestMethod.GET);
        setRequetParam(request);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The custom socket factory is set only when the utility returns a context; otherwise
        // NoHttp's default is used.
        if(sslContext != null){
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Tags the request with this activity so that cancelBySign in onDestroy can cancel it.
        request.setCancelSign(this);
        requestQueue.add(1,request,responseListener);
    }

    private void setRequetParam(Request<String> requen) {
        // Unix time in whole seconds, e.g. 1700000000123 ms becomes "1700000000", and the same
        // value is both sent and hashed.
        String check_app_time = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> parme = new HashMap<String, String>();
        parme.put("apply_id", ids);
        parme.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        parme.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        parme.put("session", session);
        // This exact string is both sent as app_data and hashed into checksum, so every parameter
        // must be in parme before this line.
        String jsonString = ConvertJson.simpleMapToJsonStr(parme);
        requen.add("app_data", jsonString.toString());
        requen.add("check_app_time", check_app_time);
        AppConfig.getInstance();
        // checksum is SHA-1 of the app secret, then the MD5 of app_data, then check_app_time, in
        // that order; changing the order or any of the three inputs changes the digest.
        requen.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(jsonString.toString()) + check_app_time));
        AppConfig.getInstance();
        requen.add("AppKey", AppConfig.AppKey);
    }

    //收到类型不为0的事件时关闭本界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destroyXinban(EventModel eventModel) {
        // Events of type 0 are ignored, and any other type closes the screen.
        if (eventModel.getType() != 0) {
            finish();
        }
    }

    private void handleSuccess(JSONObject data) {
        // Cleared before parsing, so if a field is missing mid-loop the list keeps only the rows
        // built so far and notifyDataSetChanged is skipped.
        applyMessageEntityList.clear();
        try {
            // sqhj holds the finished steps and syhj the remaining ones; both keys must exist, or
            // nothing after the clear is added.
            JSONArray sqhj = data.getJSONArray("sqhj");
            JSONArray syhj = data.getJSONArray("syhj");
            for (int i = 0; i < sqhj.length(); i++) {
                JSONObject jsonObject = sqhj.getJSONObject(i);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("handleName", jsonObject.get("actual_user").toString());
                map.put("phone", jsonObject.get("slrtel").toString());
                map.put("zhuangtai", jsonObject.get("progressname").toString());
                map.put("time", jsonObject.get("hjstart_time").toString());
                map.put("useTime", jsonObject.get("statustxt").toString());
                map.put("tag", "0");
                // Marks the last finished step with tag "1". For example, three sqhj and two syhj
                // entries give rows 0–2 as finished steps with row 2 tagged "1", then rows 3–4 as
                // pending steps; an empty sqhj tags no row.
                if (i == sqhj.length()-1) {
                    map.put("tag", "1");
                }
                applyMessageEntityList.add(map);
            }
            for (int i = 0; i < syhj.length(); i++) {
                JSONObject jsonObject = syhj.getJSONObject(i);
                HashMap<String, String> map = new HashMap<String, String>();
                // Remaining steps carry only their progress name, and the other fields are left
                // blank.
                map.put("handleName", "");
                map.put("phone", "");
                map.put("zhuangtai", jsonObject.get("progress").toString());
                map.put("time", "");
                map.put("useTime", "");
                map.put("tag", "0");
                applyMessageEntityList.add(map);
            }

            // Called only after both arrays have been read fully.
            applyAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here ends the EventBus subscription that initparam started.
        super.onDestroy();
        //取消本界面发出的请求
        EventBus.getDefault().unregister(this);
        // Only this screen's requests are cancelled. The shared queue keeps running.
        requestQueue.cancelBySign(this);
    }

    @Override
    public void onRefresh() {
        // Only posts an empty task after 100 ms, so no new request is sent; getApplyStep runs only
        // from onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 100);
    }

    @Override
    public void onLoadMore() {
        // Like onRefresh, posts an empty task and loads nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 100);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the screen and returns true, while the phone and message items fall through
        // to the superclass after starting their intents.
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_info_phone:
                // Both contact items use the contact_tel extra, which is also shown in the header.
                callPhone(contact_tel);
                break;
            case R.id.menu_info_message:
                sendMessage(contact_tel);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 拨打电话
     *
     * @param phone
     */
    private void callPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number already entered and does not place the call
        // itself.
        Intent intent = new Intent("android.intent.action.DIAL");
        String phonenumber = phone;
        intent.setData(Uri.parse("tel:" + phonenumber));
        startActivity(intent);
    }

    /*发送短信*/
    private void sendMessage(String phone) {
        // The smsto: URI opens a messaging app with the number filled in as the recipient.
        Uri smsToUri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.contact_method, menu);
        // Returning true makes the contact menu appear.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, including the first one after onCreate, so if the flag is
        // already set the screen closes at once.
        if (XinBanTabActivity.isflag) {
            finish();
        }
    }
}
