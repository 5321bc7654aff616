/*
 * Screen where the user marks a case as meeting or not meeting the conditions, picks a reason from
 * a server-supplied list, optionally types a note, and then either submits directly or continues
 * to the address screen. On create it reads the first stored Login row for session and phone,
 * loads both reason lists with one signed GET, and builds views, data and listeners in that order.
 * The two toggle texts swap which list the single adapter shows, through the shared list yesType1,
 * and reset the shared remark. The "no" path posts a signed "no continue" request and, on success,
 * broadcasts EventModel(3) through EventBus before finishing. The "yes" path saves remark and note
 * to the "eqb" preferences and opens MapAddressActivity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zsk.myapplication.adapter.HandleConditionAdapter;
import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.myapplication.model.InterApi;
import com.example.zsk.myapplication.util.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.TypeSelectAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.Constant;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.InputManagerHelper;
import com.lanvitor.yiqingbao.activity.eqbui.utils.KeybordS;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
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

/**
 * State is shared across the click listeners: remark holds the tapped reason, and changeState
 * tells which branch is active. The note text is always read live from handleYesEt.
 */
public class HandleCondition2Activity extends AppCompatActivity {

    private LinearLayout handleLayout;
    private LinearLayout handleSelectLayout;
    private TextView handleOne;
    private TextView handleTwo;
    private LinearLayout conformLayout;
    private TextView yes_conform;
    private TextView no_conform;
    private RadioGroup radioGroup;
    private LinearLayout remarkLayout;
    private Button nextButton;
    private Button returnButton;
    private View filePanel;
    private PopupWindow popupWindow;
    private LinearLayout handleYesLayout;
    private EditText handleYesEt;
    private ImageView handleYesImage;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    /**
     * Starts true, is set true by the no_conform click and false by the yes_conform click; the
     * return button only asks for a reason while it is true.
     */
    private boolean changeState = true;
    /**
     * Holds the "no" reasons from the server; yesType holds the "yes" reasons, and yesType1 is the
     * adapter's backing list, refilled from one or the other.
     */
    private List<String> list;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * These stay at their defaults when no Login row is stored: session and province remain "" and
     * apply_user remains null.
     */
    private String session = "";
    private String province = "";
    private List<Login> zm_userList = new ArrayList<>();
    private String apply_user;
    /**
     * Text of the tapped reason item; both toggles reset it to "" so a reason from the other list
     * cannot be submitted by mistake.
     */
    private String remark = "";
    private String note = "";
    private TypeSelectAdapter typeSelectAdapter;

    /**
     * Passed to startActivityForResult in checkPerssion and matched again in onActivityResult.
     */
    private int REQUEST_CODE_ASK_WRITE_SETTINGS = 111;
    private String need_con = "";
    private List<String> yesType;
    private List<String> yesType1;
    private HandleConditionAdapter adapterNo;
    private RecyclerView recyclerView;

    /**
     * The toggle listeners are attached before initView and initData, but they only run on a
     * click, by which time handleYesEt, yesType1, adapterNo and the buttons exist. initListener
     * must follow initData because listClickListener calls into adapterNo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_condition2);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        // Registered here and unregistered in onDestroy; the subscriber is
        // destoryHandleConActivity.
        EventBus.getDefault().register(this);
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored row is used for session, province and phone.
        zm_userList = loginDao.queryBuilder().list();
        need_con = getIntent().getStringExtra("need_con");
        if(zm_userList.size()>0){
            session  = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
            apply_user = zm_userList.get(0).getmPhone();
        }

        no_conform = (TextView) findViewById(R.id.no_conform);
        yes_conform = (TextView) findViewById(R.id.yes_conform);
        // "No" branch: highlights this toggle, shows the "no" reasons with no row selected (-1),
        // hides next and shows return, so the only action left is submitting.
        no_conform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeybordS.closeKeybord(handleYesEt, HandleCondition2Activity.this);
                yes_conform.setTextColor(Color.parseColor("#000000"));
                no_conform.setTextColor(Color.parseColor("#ffffff"));
                yes_conform.setBackgroundResource(R.drawable.text_view_border3);
                no_conform.setBackgroundResource(R.drawable.text_view_border2);
                // clear plus addAll keeps the same list object the adapter was built with in
                // initData, so notifyDataSetChanged picks up the new contents.
                yesType1.clear();
                yesType1.addAll(list);
                adapterNo.setClickPosition(-1);
                adapterNo.notifyDataSetChanged();
                changeState = true;
                remark = "";
                MLog.i("remark", remark);
                nextButton.setVisibility(View.GONE);
                returnButton.setVisibility(View.VISIBLE);
            }
        });
        // "Yes" branch: shows the "yes" reasons, hides return and shows next, and shows the note
        // area while hiding the quick-select layout.
        yes_conform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeybordS.closeKeybord(handleYesEt, HandleCondition2Activity.this);
                yes_conform.setTextColor(Color.parseColor("#ffffff"));
                no_conform.setTextColor(Color.parseColor("#000000"));
                yes_conform.setBackgroundResource(R.drawable.text_view_border1);
                no_conform.setBackgroundResource(R.drawable.text_view_border);
                yesType1.clear();
                yesType1.addAll(yesType);
                adapterNo.setClickPosition(-1);
                adapterNo.notifyDataSetChanged();
                remark = "";
                MLog.i("remark",remark);
                changeState = false;
                adapterNo.notifyDataSetChanged();
                nextButton.setVisibility(View.VISIBLE);
                returnButton.setVisibility(View.GONE);
                remarkLayout.setVisibility(View.VISIBLE);
                handleLayout.setVisibility(View.VISIBLE);
                handleSelectLayout.setVisibility(View.GONE);
            }
        });
        initView();
        initData();
        initListener();
        LinearLayout mLayoutBottom = (LinearLayout) findViewById(R.id.layout_keyboard);
        InputManagerHelper.attachToActivity(this).bind(mLayoutBottom, nextButton).offset(16);

    }

    /**
     * Opens the system screen that grants this package permission to write system settings, but
     * only if it is not already granted; the outcome comes back in onActivityResult.
     */
    private void checkPerssion() {
        if (!Settings.System.canWrite(this)){
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent,REQUEST_CODE_ASK_WRITE_SETTINGS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            //权限申请未被通过
            Toast.makeText(getApplicationContext(), "需要android.permission.WRITE_SETTINGS", Toast.LENGTH_LONG).show();
        }
    }

    private void initListener() {
        listClickListener();
        conformLayoutClickListener();
        conformButtonClickListener();
        noConformClickListener();
    }

    /**
     * Finishes on any event type other than 0, including the 3 this activity itself posts after a
     * successful submit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryHandleConActivity(EventModel eventModel) {
        if (eventModel.getType() != 0) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not consulted; the permission state is read again directly from Settings.
        if (requestCode == REQUEST_CODE_ASK_WRITE_SETTINGS){
            if (Settings.System.canWrite(this)){
                Toast.makeText(this, "申请成功！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void noConformClickListener() {
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog appears only in the "no" branch when neither a reason is tapped nor a
                // note typed; in every other case the record is submitted.
                if(changeState && "".equals(remark) && "".equals(handleYesEt.getText().toString())){
                    AlertDialog.Builder builder = new AlertDialog.Builder(HandleCondition2Activity.this);
                    builder.setTitle("提示信息").setMessage("请选择不采集原因或者填写备注信息");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                }else{
                    conmitMessage();
                }
            }
        });
    }

    /**
     * Builds a signed GET: the fields are serialized to one JSON string sent as app_data, with a
     * timestamp in whole seconds (for example 12345678 ms becomes "12345").
     */
    private void conmitMessage() {

        String app_check_time = System.currentTimeMillis() / 1000 + "";
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + InterApi.SUBMIT_NO_CONTINUE, RequestMethod.GET);
        Map<String ,String> map = new HashMap<>();
        map.put("imei",Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version",Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session",session);
        // Reads the value stored under "customer_id" in the "eqb" preferences, or "" if none is
        // stored.
        map.put("customer_id",sharedPreferences.getString("customer_id",""));
        map.put("apply_user",apply_user);
        map.put("remark",remark);
        map.put("note",handleYesEt.getText().toString());
        String appName = ConvertJson.simpleMapToJsonStr(map);
        request.add("app_data", appName.toString());
        request.add("check_app_time", app_check_time);

        // checksum is the SHA-1 of app secret + MD5(app_data) + timestamp. It hashes the exact
        // string sent as app_data, so the map must not change after serializing.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appName.toString()) + app_check_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // A custom socket factory is set only when the util returns a context; otherwise the
        // request uses the default.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
            // what=2 tags this submit request in the shared queue; requestDatas uses 0.
            requestQueue.add(2, request, new OnResponseListener<String>() {
                @Override
                public void onStart(int what) {
                    dialogLoading.show();
                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    try {
                        String result = response.get().toString().trim();
                        JSONObject jsonObject = new JSONObject(result);
                        // toString lets both a numeric 200 and a string "200" match the check
                        // below.
                        String code = jsonObject.get("code").toString();
                        // Only code "200" counts as success: it sets Constant.isFresh to
                        // Constant.index, posts EventModel(3) and finishes. Any other code just
                        // closes the loading dialog with no message.
                        if ("200".equals(code)) {
                            Toast.makeText(HandleCondition2Activity.this, "提交成功！", Toast.LENGTH_SHORT).show();
                            Constant.isFresh = Constant.index;
                            EventBus.getDefault().post(new EventModel(3));
                            finish();
                        }
                    } catch (JSONException e) {
                    }
                    dialogLoading.cancel();
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    dialogLoading.cancel();
                }

                @Override
                public void onFinish(int what) {
                    dialogLoading.cancel();
                }
            });

    }

    /**
     * commit writes synchronously, so remark and note are stored under "remark" and "note" before
     * MapAddressActivity starts.
     */
    private void conformButtonClickListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString("remark", remark);
                editor.putString("note",handleYesEt.getText().toString());
                editor.commit();
                startActivity(new Intent(HandleCondition2Activity.this, MapAddressActivity.class));
            }
        });
    }

    private void conformLayoutClickListener() {

    }

    /**
     * A tapped row is highlighted and its text taken from yesType1, so the reason comes from
     * whichever list the toggle last loaded. The two quick texts replace the note field's
     * contents.
     */
    private void listClickListener() {
        adapterNo.setOnCLickListener(new HandleConditionAdapter.OnItemClickListener() {
            @Override
            public void OnClick(int position) {
                // Called before setClickPosition on every tap, since the adapter reads both values
                // on the next redraw.
                adapterNo.setIsUpdate(false);
                adapterNo.setClickPosition(position);
                adapterNo.notifyDataSetChanged();
                remark = yesType1.get(position);
                MLog.i("remark", remark);
            }
        });
        handleOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleYesEt.setText("");
                handleYesEt.setText(handleOne.getText());
            }
        });
        handleTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleYesEt.setText("");
                handleYesEt.setText(handleTwo.getText());
            }
        });
    }

    /**
     * Preferences and editor must exist before any button click uses them. The adapter starts on
     * the empty yesType1, and requestDatas fills it once the response arrives.
     */
    private void initData() {
        sharedPreferences = getSharedPreferences("eqb", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        list = new ArrayList<>();
        yesType = new ArrayList<>();
        yesType1 = new ArrayList<>();
        adapterNo = new HandleConditionAdapter(yesType1, "");
        recyclerView.setAdapter(adapterNo);
        typeSelectAdapter = new TypeSelectAdapter(yesType);
        requestDatas();
    }

    /**
     * Asks the server for both reason lists with need "2", signed the same way as conmitMessage.
     * For example {"code":200,"data":{"no":["a"],"yes":["b","c"]}} gives list=[a] and
     * yesType=[b,c], and the adapter shows two rows.
     */
    private void requestDatas() {
        final String app_check_time = System.currentTimeMillis() / 1000 + "";
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + InterApi.NO_YES_CONFORM_ITEM, RequestMethod.GET);
        Map<String,String> map = new HashMap<>();
        map.put("imei",Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version",Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session",session);
        map.put("need","2");
        String result = ConvertJson.simpleMapToJsonStr(map);
        request.add("app_data",result.toString());
        request.add("check_app_time", app_check_time);

        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(result.toString()) + app_check_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    String result = response.get().toString().trim();
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.get("code").toString();
                    if ("200".equals(code)) {

                        // "data" must be a JSON object holding arrays "no" and "yes"; a missing
                        // array throws JSONException, which is caught below.
                        JSONObject jsonObject1 = (JSONObject) jsonObject.get("data");
                        JSONArray jsonArray = jsonObject1.getJSONArray("no");
                        for(int i =0 ; i < jsonArray.length();i++){
                            list.add(jsonArray.get(i).toString());
                        }

                        JSONArray jsonArray1 = jsonObject1.getJSONArray("yes");
                        for(int i = 0 ; i < jsonArray1.length();i++){
                            yesType.add(jsonArray1.get(i).toString());
                        }
                        // The screen opens showing the "yes" reasons, even though changeState
                        // starts true.
                        yesType1.clear();
                        yesType1.addAll(yesType);
                        adapterNo.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialogLoading.cancel();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                dialogLoading.cancel();
            }

            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }
        });
    }

    /**
     * handleYesLayout and handleLayout both look up ll_handle_condition, so they point to the same
     * view; visibility changes made through handleLayout affect both.
     */
    private void initView() {

        int build_sdk = Build.VERSION.SDK_INT;

        handleYesLayout = (LinearLayout) findViewById(R.id.ll_handle_condition);
        handleYesEt = (EditText) findViewById(R.id.et_handle_condition);
        handleYesImage = (ImageView) findViewById(R.id.iv_handle_condition);
        remarkLayout = (LinearLayout) findViewById(R.id.ll_remark_layout);
        handleLayout = (LinearLayout) findViewById(R.id.ll_handle_condition);
        handleSelectLayout = (LinearLayout) findViewById(R.id.ll_handle_select);
        handleOne = (TextView) findViewById(R.id.tv_handle_one);
        handleTwo = (TextView) findViewById(R.id.tv_handle_two);
        conformLayout = (LinearLayout) findViewById(R.id.ll_conform);
        radioGroup = (RadioGroup) findViewById(R.id.rg_resaons);
        nextButton = (Button) findViewById(R.id.bt_next);
        returnButton = (Button) findViewById(R.id.bt_return);
        recyclerView = (RecyclerView) findViewById(R.id.rv_condition_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

    }

    /**
     * The home arrow only finishes the activity and reports the item as handled; all other items
     * go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Converts dp to pixels with the screen density and truncates; for example 10dp at density
     * 2.75 gives 27.5, which becomes 27.
     */
    public int dp2px(float dpValue) {
        float f = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
        return (int) f;
    }

    /**
     * After the superclass handles back, pending requests in this queue are cancelled and the
     * queue is stopped.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        requestQueue.cancelAll();
        requestQueue.stop();
    }
}
