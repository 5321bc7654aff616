/*
 * Provides a form for adding, editing or deleting a cigarette source-location entry, fed by intent
 * extras and by the first stored Login row, which supplies the session and region names. A
 * background thread parses a province/city/county tree from the assets file into three parallel
 * lists, and the Handler flips isLoaded on the main thread so tapping tv3 can open the three-level
 * picker. Submitting validates the form, then sends a GET to either "smoke_code" or "temp_code".
 * The endpoint is "smoke_code" only when both the xianchangWlDetail and case_id extras are
 * non-empty; the delete menu item uses the same rule. Every request carries the map as JSON plus a
 * timestamped checksum, and a reply with code "200" closes the screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.hb.dialog.dialog.ConfirmDialog;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.JsonBean;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.GetJsonDataUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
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
 * Activity state is filled once in onCreate from the intent and the Login table; the submit and
 * delete methods only read these fields, so which action is sent depends on the extras the screen
 * was opened with.
 */
public class Xxm2AddActivity extends AppCompatActivity {

    @BindView(R.id.tv_next)
    TextView tvNext;
    Unbinder unbinder;
    /**
     * Neither field is reassigned anywhere in this class, so both go into each add or edit request
     * with their initial value.
     */
    String upward = "", down = "";
    /**
     * Parallel picker data: options1Items.get(i) is province i, options2Items.get(i) its city
     * names, and options3Items.get(i).get(c) the area names of city c in that province; all three
     * indexes must stay aligned.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Parsing thread; kept in a field so a repeated MSG_LOAD_DATA does not start a second parse.
     */
    private Thread thread;

    /**
     * MSG_LOAD_FAILED is posted by parseData, but handleMessage has no case for it.
     */
    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILED = 3;

    /**
     * Set only on the main thread by MSG_LOAD_SUCCESS, after the background parse has filled the
     * three option lists.
     */
    private boolean isLoaded = false;
    private List<Login> zm_userList=new ArrayList<>();
    private RequestQueue requestQueue;
    private LoginDao loginDao;
    private DaoSession daoSession;
    private HkDialogLoading dialogLoading;

    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.et_number)
    EditText etNumber;
    /**
     * Last picked text: province, city and area names joined with no separator.
     */
    String tx;
    private String session="";
    private String yanType="";
    private String type;
    private String province;
    private String city;
    private String area;
    private String areaid;
    private String cityid;
    private String provinceid;
    private String yanName;
    private String yanNumber;
    /**
     * zId holds the "id" extra and id holds the "Zid" extra; sendData2 and deleteXxm2 send zId as
     * down_id when editing or deleting.
     */
    private String zId;
    private String id;
    private String xianchangWlDetail;
    /**
     * Stays "" unless the edit branch in onCreate runs, and sendData2 uses that to choose between
     * add and edit.
     */
    private String address="";
    /**
     * Set only in the edit branch, from the "id" extra; when present, sendData edits instead of
     * adding, and deleteXxm refuses to run without it.
     */
    private String xxmId;

    /**
     * The Handler is built on the thread that constructs the activity, so work posted to it runs
     * there, not on the parsing thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 子线程中解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;

            }
        }
    };


    /**
     * Fills the fields from the database and intent, starts the region parse, and wires the submit
     * button.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xxmdetail2);
        unbinder=ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);//显示自定义标题
        actionBar.setDisplayHomeAsUpEnabled(true);//在actionBar的左侧显示一个返回按钮
        actionBar.setTitle("添加卷烟来源地");
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first Login row is used; with no rows, session stays "" and the province, city
        // and county fields stay null.
        zm_userList=loginDao.queryBuilder().list();
        dialogLoading=new HkDialogLoading(this);
        if (zm_userList.size() > 0) {
            session=zm_userList.get(0).getmSession();

            provinceid=zm_userList.get(0).getRole_province();
            cityid=zm_userList.get(0).getRole_city();
            areaid=zm_userList.get(0).getRole_area();

            province=zm_userList.get(0).getProvince();
            city=zm_userList.get(0).getCity();
            area=zm_userList.get(0).getCounty();

        }
        // Maps the display type to the server code, for example "假烟" gives "2"; any other
        // non-empty value leaves type unset.
        if (getIntent().getStringExtra("yanType") != null && !getIntent().getStringExtra("yanType").equals("")){
            yanType = getIntent().getStringExtra("yanType");
            if (yanType.equals("真烟")){
                type ="1";
            }else if (yanType.equals("假烟")){
                type ="2";
            }else if (yanType.equals("走私烟")){
                type ="3";
            }

            yanName =getIntent().getStringExtra("yanName");
            yanNumber =getIntent().getStringExtra("yanNumber");
        }

        // Each extra is read only when it is non-null and non-empty, so an empty extra keeps the
        // field at its default.
        if (getIntent().getStringExtra("id") !=null && !getIntent().getStringExtra("id").equals("")){
            zId=getIntent().getStringExtra("id");
        }
        if (getIntent().getStringExtra("Zid") !=null && !getIntent().getStringExtra("Zid").equals("")){
            id=getIntent().getStringExtra("Zid");
        }

        if (getIntent().getStringExtra("xianchangWlDetail") !=null && !getIntent().getStringExtra("xianchangWlDetail").equals("")){
            xianchangWlDetail=getIntent().getStringExtra("xianchangWlDetail");
        }


        // A non-empty "address" extra means an existing entry is being edited: the form is
        // prefilled and the button reads "修  改".
        if (getIntent().getStringExtra("address")!=null && !getIntent().getStringExtra("address").equals("")){
            tv3.setText(getIntent().getStringExtra("address"));
            etNumber.setText(getIntent().getStringExtra("number"));
            xxmId=getIntent().getStringExtra("id");
            // Overrides the type mapped from yanType with the raw "type" extra, which is sent
            // as-is.
            type=getIntent().getStringExtra("type");
            yanName =getIntent().getStringExtra("smoke");
            yanNumber =getIntent().getStringExtra("total");
            address=getIntent().getStringExtra("source");


            tvNext.setText("修  改");
        }

        // 开始解析省市区数据
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same two-extra test chooses the endpoint for deletion in
                // onOptionsItemSelected, so an entry is edited and deleted through the same
                // endpoint.
                if (getIntent().getStringExtra("xianchangWlDetail") != null && !getIntent().getStringExtra("xianchangWlDetail").equals("")
                        && getIntent().getStringExtra("case_id") !=null && !getIntent().getStringExtra("case_id").equals("")){
                    if(judeSpace()){
                        sendData2();
                    }
                }else {
                    if(judeSpace()){
                        sendData();
                    }
                }

            }
        });
    }
    //判断有空提示
    public boolean judeSpace() {
        // The source is checked before the quantity, so only one toast appears per attempt.
        if(tv3.getText().toString().trim().equals("") || tv3.getText().toString().trim()==null ){
            T.showShort(this,"请选择卷烟来源地");
            return false;
        }
        if(etNumber.getText().toString().trim().equals("") || etNumber.getText().toString().trim()==null ){
            T.showShort(this,"请输入卷烟数量");
            return false;
        }


        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.xxm,menu);
        return true;
    }

    /**
     * Taps made before the background parse finishes are ignored, because the option lists may
     * still be empty.
     */
    @OnClick({R.id.tv3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv3:
                if (isLoaded) {
                    showPickerView();
                }
                break;
        }
    }
    /**
     * Sends an add or edit to the "smoke_code" endpoint, tied to the case_id extra.
     */
    public void sendData2() {
        // Whole seconds since the epoch, for example 1234567 ms gives "1234"; the same string goes
        // into the checksum and check_app_time.
        String s=System.currentTimeMillis()/1000+"";
        Map<String,String> map=new HashMap<>();
        // Add posts the "id" extra under "id"; edit posts it as down_id and puts the "Zid" extra
        // under "id".
        if(address.equals("")){
            map.put("action", "add");
            map.put("id",zId);
            map.put("case_id",getIntent().getStringExtra("case_id"));
        }else {
            map.put("action", "edit");
            map.put("down_id",zId);
            map.put("case_id",getIntent().getStringExtra("case_id"));
            map.put("id",getIntent().getStringExtra("Zid"));
        }


        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        // upward and down are empty here and set by XxmAddActivity. smoke, total and type come from
        // the intent, not from this form.
        map.put("upward",upward);//type==1真烟2假烟3走私烟
        map.put("smoke",yanName);
        map.put("total",yanNumber);
        map.put("type",type);
        map.put("down",down);
        map.put("source",tv3.getText().toString().trim());
        map.put("province", province);
        map.put("city", city);
        map.put("county", area);
        map.put("number",etNumber.getText().toString().trim());
        map.put("session",session);

        // The JSON text is built once and reused for both app_data and the checksum, so they
        // always describe the same payload.
        String jsonData= ConvertJson.simpleMapToJsonStr(map);
        String sceneUrl = AppConfig.getInstance().getSceneUrl() + "smoke_code";
        MLog.i("1111",jsonData.toString());
        // All fields go as request parameters, even though the method is GET.
        Request<String> stringRequest = NoHttp.createStringRequest(sceneUrl, RequestMethod.GET);
        stringRequest.add("app_data", jsonData.toString());
        stringRequest.add("check_app_time", s);
        // checksum = SHA-1 of (app secret + MD5 of the JSON + timestamp).
        stringRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(jsonData.toString()) + s));
        stringRequest.add("AppKey",AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            stringRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // The shared application queue delivers these callbacks; onStart shows the loading dialog
        // and onFinish hides it.
        requestQueue.add(0, stringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            // The server message is always shown, and the screen closes only when code is "200".
            // If "message" is missing, the JSON error toast appears instead and the screen stays
            // open.
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString()+"");
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile",jsonObject.toString());
                    String message=jsonObject.get("message").toString();
                    T.showShort(Xxm2AddActivity.this,message);

                    if(jsonObject.get("code").toString().equals("200")){
                        finish();
                    }

                }catch(Exception e){
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }
            // onFinish also cancels the dialog, so it closes after both success and failure.
            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-"+exception.toString());
            }
            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }
        });

    }
    /**
     * Same request flow as sendData2, but aimed at "temp_code" and with no case_id.
     */
    public void sendData() {
        String s=System.currentTimeMillis()/1000+"";
        Map<String,String> map=new HashMap<>();
        // Edit mode only when xxmId came from the edit branch of onCreate; otherwise the entry is
        // added.
        if(xxmId!=null && !xxmId.equals("")){
            map.put("action", "edit");
            map.put("id",xxmId);
        }else {
            map.put("action", "add");
        }

        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("upward",upward);//type==1真烟2假烟3走私烟
        map.put("smoke",yanName);
        map.put("total",yanNumber);
        map.put("type",type);
        map.put("down",down);
        map.put("source",tv3.getText().toString().trim());
        map.put("province", province);
        map.put("city", city);
        map.put("county", area);
        map.put("number",etNumber.getText().toString().trim());
        map.put("session",session);

        String jsonData= ConvertJson.simpleMapToJsonStr(map);
        // Signing, queueing and reply handling below match sendData2 step for step.
        String sceneUrl = AppConfig.getInstance().getSceneUrl() + "temp_code";
        MLog.i("1111",jsonData.toString());
        Request<String> stringRequest = NoHttp.createStringRequest(sceneUrl, RequestMethod.GET);
        stringRequest.add("app_data", jsonData.toString());
        stringRequest.add("check_app_time", s);
        stringRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(jsonData.toString()) + s));
        stringRequest.add("AppKey",AppConfig.getInstance().AppKey);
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
                    MLog.i("photoFile", response.get().toString()+"");
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile",jsonObject.toString());
                    String message=jsonObject.get("message").toString();
                    T.showShort(Xxm2AddActivity.this,message);

                    if(jsonObject.get("code").toString().equals("200")){
                        finish();
                    }

                }catch(Exception e){
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-"+exception.toString());
            }
            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }
        });
    }

    /**
     * 处理错误异常
     */
    public void exceptionMsg(Exception e,String addscode){
        // Checks run in order and the first matching NoHttp error type picks the toast; addscode
        // only shows up in the log of the fallback case.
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
            // Any other exception type, including a null one, falls through to the generic toast.
            MLog.i("LoginActivity","UserInfoTask--"+e.toString()+"---"+addscode);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Needs the option lists already filled; onClick makes sure of this through isLoaded.
     */
    private void showPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "";

                // Each level falls back to "" when its list is empty, so a city with no areas
                // yields only province + city.
                String tx1 = options2Items.size() > 0
                        && options2Items.get(options1).size() > 0 ?
                        options2Items.get(options1).get(options2) : "";

                // Example: picks "P", "C" and "A" make tx "PCA", which becomes the "source" sent
                // to the server; the province, city and county parameters still come from the
                // Login row.
                String tx2 = options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0 ?
                        options3Items.get(options1).get(options2).get(options3) : "";

                Xxm2AddActivity.this.tx = tx + tx1 + tx2;
                tv3.setText(Xxm2AddActivity.this.tx);
            }
        })

                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();


        // The three lists must stay aligned by index, as built in initJsonData, or the picker's
        // lower levels will not match the row chosen above.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Runs on the background thread started by MSG_LOAD_DATA, so only the final handler message
     * touches the UI state.
     */
    private void initJsonData() {//解析数据

        /**
         * 关键逻辑在于循环体
         *
         * */
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        // If parsing fails part way, parseData returns the entries read so far, and the loop below
        // still builds lists from them.
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        // For each province, a list of city names and a list of per-city area lists are built at
        // the same index.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                // The area names are copied into a new list, so the picker data does not share the
                // bean's own list.
                City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

        // Marks the data ready; this is the only path that sets isLoaded.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }


    /**
     * Turns each array element into a JsonBean with Gson; on any exception it stops and returns
     * the beans parsed so far.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // handleMessage ignores this code, and initJsonData still posts MSG_LOAD_SUCCESS
            // afterwards.
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * Releases the ButterKnife bindings and drops queued handler messages, so a late
     * MSG_LOAD_SUCCESS is not handled after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * "Home" closes the screen; "delete" asks for confirmation first; the super call's result is
     * returned in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.delete:

                // Deletes go to the endpoint that would have saved the entry, using the same test
                // as the submit button.
                if (getIntent().getStringExtra("xianchangWlDetail") != null && !getIntent().getStringExtra("xianchangWlDetail").equals("")
                        && getIntent().getStringExtra("case_id") !=null && !getIntent().getStringExtra("case_id").equals("")){
                    ConfirmDialog confirmDialog = new ConfirmDialog(this);
                    confirmDialog.setLogoImg(R.mipmap.dialog_notice).setMsg("提示");
                    confirmDialog.setClickListener(new ConfirmDialog.OnBtnClickListener() {
                        @Override
                        public void ok() {

                            // Nothing is sent until the user confirms; cancel only dismisses the
                            // dialog.
                            deleteXxm2();
                        }

                        @Override
                        public void cancel() {
                            confirmDialog.dismiss();

                        }
                    });
                    confirmDialog.show();
                }else {
                    ConfirmDialog confirmDialog = new ConfirmDialog(this);
                    confirmDialog.setLogoImg(R.mipmap.dialog_notice).setMsg("提示");
                    confirmDialog.setClickListener(new ConfirmDialog.OnBtnClickListener() {
                        @Override
                        public void ok() {

                            deleteXxm();
                        }

                        @Override
                        public void cancel() {
                            confirmDialog.dismiss();

                        }
                    });
                    confirmDialog.show();
                }

                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Deletes through "smoke_code", identifying the entry by down_id and type; the screen closes
     * only on code "200".
     */
    private void deleteXxm2() {
        String s=System.currentTimeMillis()/1000+"";
        Map<String,String> map=new HashMap<>();
        map.put("action", "del");
        // zId is the "id" extra, which is the value that sendData2 sends as down_id when editing.
        map.put("down_id",zId);
        map.put("type",type);
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session",session);

        String jsonData= ConvertJson.simpleMapToJsonStr(map);
        String sceneUrl = AppConfig.getInstance().getSceneUrl() + "smoke_code";
        MLog.i("1111",jsonData.toString());
        Request<String> stringRequest = NoHttp.createStringRequest(sceneUrl, RequestMethod.GET);
        stringRequest.add("app_data", jsonData.toString());
        stringRequest.add("check_app_time", s);
        stringRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(jsonData.toString()) + s));
        stringRequest.add("AppKey",AppConfig.getInstance().AppKey);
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
                    MLog.i("photoFile", response.get().toString()+"");
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile",jsonObject.toString());
                    String code=jsonObject.get("code").toString();

                    String message=jsonObject.get("message").toString();
                    T.showShort(Xxm2AddActivity.this,message);
                    if(code.equals("200")){
                        finish();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-"+exception.toString());
            }
            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }
        });
    }

    /**
     * Deletes through "temp_code" using xxmId, which is only set when the screen was opened in
     * edit mode.
     */
    private void deleteXxm() {
        if(xxmId!=null && !xxmId.equals("")){
            String s=System.currentTimeMillis()/1000+"";
            Map<String,String> map=new HashMap<>();
            map.put("action", "del");
            map.put("id",xxmId);
            map.put("imei", Utils.getDeviceId(this));
            map.put("version", Utils.getVersionNo(this));
            map.put("session",session);

            String jsonData= ConvertJson.simpleMapToJsonStr(map);
            String sceneUrl = AppConfig.getInstance().getSceneUrl() + "temp_code";
            MLog.i("1111",jsonData.toString());
            Request<String> stringRequest = NoHttp.createStringRequest(sceneUrl, RequestMethod.GET);
            stringRequest.add("app_data", jsonData.toString());
            stringRequest.add("check_app_time", s);
            stringRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(jsonData.toString()) + s));
            stringRequest.add("AppKey",AppConfig.getInstance().AppKey);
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
                        MLog.i("photoFile", response.get().toString()+"");
                        JSONObject jsonObject = new JSONObject(response.get().toString());
                        MLog.i("photoFile",jsonObject.toString());
                        String code=jsonObject.get("code").toString();

                        String message=jsonObject.get("message").toString();
                        T.showShort(Xxm2AddActivity.this,message);
                        if(code.equals("200")){
                            finish();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    }
                }
                @Override
                public void onFailed(int what, Response<String> response) {
                    Exception exception = response.getException();
                    exceptionMsg(exception, "updateTask");
                    dialogLoading.cancel();
                    MLog.i("LoginActivity", "UserInfoTask-onFailed-"+exception.toString());
                }
                @Override
                public void onFinish(int what) {
                    dialogLoading.cancel();
                }
            });
        }else {
            // Without an id, no request is sent and only a toast is shown.
            T.showShort(this,"无法删除");
        }
    }
}
