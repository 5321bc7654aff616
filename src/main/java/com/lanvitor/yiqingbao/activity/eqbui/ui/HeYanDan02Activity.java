/*
 * Edits the handling-opinion text for a verification record, saves it, and can submit the whole
 * record and then print it as a PDF. onCreate reads session and region values from the first
 * stored Login row and fills the opinion box. It also turns the comma-separated `handle` string
 * into a JSON list of enforcement staff. The "next" button stores the text in the "kanyandan"
 * preferences, then either returns RESULT_OK or opens the detail screen. selectdoubtexpressTask
 * sends a signed request; on code 200, savePdf renders the PDF on a worker thread and EpsonIp
 * passes it to the Epson print app. EventBus events and a cancel sign tie this screen's lifetime
 * to the queued requests.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.zsk.myapplication.model.EventModel;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ActivityManagement;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DowloadUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.PdfUtils2;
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

import java.io.File;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HeYanDan02Activity extends AppCompatActivity {

    @BindView(R.id.text_xuanzeresult)
    TextView textXuanzeresult;
    @BindView(R.id.text_chuliyijian)
    EditText textChuliyijian;
    @BindView(R.id.button_tijiao)
    Button buttonTijiao;
    private HkDialogLoading dialogLoading;
    private RequestQueue requestQueue;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private String provinceid;//省份ID
    private String cityid;//城市ID
    private String areaid;//功能区id
    private String province;//省
    private String city;//市

    private String area;//功能区

    private List<Login> zm_userList = new ArrayList<>();
    private String session = "";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String flagYeMian;
    /**
     * PDF folder under the external storage root; filePath + heyandan + yqb + ".pdf" gives the one
     * PDF path that onCreate deletes and EpsonIp shares.
     */
    private String filePath = Environment.getExternalStorageDirectory() + "/eqb/";//文件路径
    private String yqb = "yqb";
    /**
     * Package that EpsonIp targets explicitly; checkBrowser can test whether an app with a given
     * package name is installed.
     */
    private String epsonPrintApkPackageName = "epson.print";//爱普生包名
    /**
     * 初始化内容
     */
    private String content="      当事人张三的行为涉嫌违反了《中华人民共和国烟草专卖法实施条例》第二十三条第二项规定，我局行政执法大队当场告知，现场负责人依法享有陈述和申辩的权利，依据《中华人民共和国行政条例》第三十七条规定，经我局负责人批准，将上述卷烟予以先行登记保存，并告知当事人七日内到南阳市城区烟草专卖局接受处理\n";
    /**
     * PDF文件名前缀
     */
    private String heyandan = "heyandan";
    private String textHeyanshijian="";
    private String check_addr="";
    private String checked_ucustomer="";
    private String legal="";//涉案人
    private String checked_user="";//被检查人
    private String checked_sex="";//被检查人性别
    private String license="";//营业执照
    private String address="";//地址
    private String tel="";//电话

    private String idcard="";
    private String scene_person="";
    private String scene_sex="";
    private String scene_idcard="";
    private String relationship="";
    private String situation="";
    private String result="";
    private String handle="";



    /**
     * Pieces of `handle` split on commas, each expected as "name:number".
     */
    private String[] handle_user;//执法人员
    /**
     * 执法人员提交
     */
    private String verification_list_handle ="";
    private List<HashMap<String,String>> handleList=new ArrayList<>();
    /**
     * Created during field initialisation on the main thread, so it is bound to the main looper
     * and lets the PDF worker thread show toasts; what 1 is success, 2 is failure, and any other
     * value is ignored.
     */
    Handler mHandler1 = new Handler(){

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what){

                case 1:
                    Toast.makeText(HeYanDan02Activity.this,"保存PDF格式成功",Toast.LENGTH_SHORT).show();

                    break;

                case 2:
                    Toast.makeText(HeYanDan02Activity.this,"保存PDF格式失败",Toast.LENGTH_SHORT).show();
                    break;


            }
            super.handleMessage(msg);
        }
    };

    /**
     * 下载失败提示
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Only what == 1, posted by the download thread on any exception, produces a toast.
            if (message.what == 1) {
                Toast.makeText(HeYanDan02Activity.this, "下载失败", Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(message);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_he_yan_dan02);
        ButterKnife.bind(this);
        // The activity theme must supply an action bar; the up arrow enabled here is handled in
        // onOptionsItemSelected.
        ActionBar actionBar = getSupportActionBar();
        // 返回键
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        dialogLoading = new HkDialogLoading(this);
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Loads every stored Login row but uses only the first; with no rows, session stays "" and
        // the region fields stay null.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size()>0){
            session = zm_userList.get(0).getmSession();
            provinceid = zm_userList.get(0).getRole_province();
            cityid = zm_userList.get(0).getRole_city();
            areaid = zm_userList.get(0).getRole_area();
            province = zm_userList.get(0).getProvince();
            city = zm_userList.get(0).getCity();
            area = zm_userList.get(0).getCounty();
        }

        // The "result" key in this file is written by xiaYiBuClicked and read back below when the
        // screen is reopened for editing.
        sharedPreferences =getSharedPreferences("kanyandan", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        //注册eventbus
        EventBus.getDefault().register(this);
        //删除原有的PDF
        deleteFile(filePath+heyandan+yqb+".pdf");


        // Registers with the ActivityManagement registry, on which EpsonIp later calls
        // removeRegisterAll.
        ActivityManagement.getInstance().addActivityRegiser(this);

        // The launching intent must carry a "flag" extra; calling toString on a missing extra
        // throws before the screen is set up.
        flagYeMian=getIntent().getStringExtra("flag").toString().trim();

        // A non-empty result is shown with the same leading indent; otherwise the default opinion
        // template is filled in with the party name in legal.
        if(!"".equals(result)){
            textChuliyijian.setText("      "+result);
        }else {
            textChuliyijian.setText("      当事人"+legal+"的行为涉嫌违反了《中华人民共和国烟草专卖法实施条例》第二十三条第二项规定，我局行政执法大队当场告知，现场负责人依法享有陈述和申辩的权利，依据《中华人民共和国行政条例》第三十七条规定，经我局负责人批准，将上述卷烟予以先行登记保存，并告知当事人七日内到南阳市城区烟草专卖局接受处理\n");

        }
        // Puts the cursor after the prefilled text so typing appends to it.
        textChuliyijian.setSelection(textChuliyijian.getText().toString().length());
        //处理人员
        handle_user = handle.split(",");
        handleList.clear();
        for (int i=0;i<handle_user.length;i++){
            HashMap<String,String> hashMap = new HashMap<>();
            String[] account = handle_user[i].split(":");
            if (account.length>1){
                hashMap.put("handle_user",account[0]);
                hashMap.put("handle_number",account[1]);
                handleList.add(hashMap);
            }
        }
        MLog.i("信息",handle+"--json--"+ConvertJson.list2json(handleList));
        //对象转json
        verification_list_handle = ConvertJson.list2json(handleList).replaceAll("\\\\","");


        // In edit mode the saved opinion text replaces whatever template was set above; a missing
        // key gives an empty box.
        if("flagYeMian".equals(flagYeMian)){
            textChuliyijian.setText(sharedPreferences.getString("result", ""));


        }
    }
    @OnClick(R.id.text_xuanzeresult)
    void textXuanzeresultClicked(View view){
        Intent intent =new Intent(this,CaseOpinionActivity.class);
        // Request code 456 is matched in onActivityResult.
        startActivityForResult(intent,456);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 456:
                // Expects the returned intent to carry "custName" and "case_reason"; resultCode is
                // not checked, so a return without data reaches these calls.
                String userName =data.getStringExtra("custName").toString().trim();
                // A custName of "1" keeps the current text; any other value replaces it with the
                // indent, the party name and the returned case reason.
                if(!"1".equals(userName)){
                    textChuliyijian.setText("      当事人"+legal+data.getStringExtra("case_reason").toString());
                }

                break;
        }


    }
    /**
     * 删除原有PDF
     */
    @Override
    public boolean deleteFile(String pathname) {
        // Overrides Context.deleteFile but takes an absolute path; it returns true only when a
        // regular file existed and its delete call succeeded, and false otherwise, including when
        // nothing is there.
        boolean result = false;
        File file = new File(pathname);
        if (file.isFile() && file.exists()) {
            result = file.delete();
        }
        return result;
    }
    private String name(String username){
        // Returns an underscore blank for fill-in forms when username is null or equals the text
        // "null"; the == tests match only the very same "null" or "" instances.
        if (username == null || "null" .equals(username) || "null" == username || "" == username) {
            return "______________";
        }else {
            return username;
        }

    }
    @OnClick(R.id.button_xiayibu)
    void xiaYiBuClicked(View view){
        // commit writes synchronously, so the value is on disk before this screen returns or the
        // detail screen starts.
        editor.putString("result", textChuliyijian.getText().toString());
        editor.commit();
        // Edit mode returns RESULT_OK and closes; otherwise the detail screen opens with flag
        // "update" and this screen stays on the back stack.
        if("flagYeMian".equals(flagYeMian)){
            //保存
            setResult(RESULT_OK);
            finish();

        }else {
            Intent intent =new Intent(this,KanYanDanDetailActivity.class);
            intent.putExtra("flag","update");
            startActivity(intent);
        }

    }

    /**
     * 保存完成，唤醒打印
     */
    private void  savePdf(){
        /**
         * 保存PDF
         */
        final ProgressDialog pd = new ProgressDialog(HeYanDan02Activity.this);
        //设置样式为圆形样式
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("正在保存PDF");
        pd.show();
        // PDF rendering runs off the main thread; results go back through mHandler1 because toasts
        // need the main looper.
        new Thread() {

            @Override
            public void run() {
                try {
                    // The opinion text is read from the edit box at render time, so unsaved edits
                    // are included; the other 17 values come from this activity's fields.
                    if (PdfUtils2.transformationToPDF(heyandan,textHeyanshijian,check_addr,checked_ucustomer,legal,checked_user,checked_sex,idcard,
                            address,tel,license,scene_person,scene_sex,scene_idcard,relationship,textChuliyijian.getText().toString().trim(),situation,handle)==true) {
                        // 保存成功
                        Message message = new Message();
                        message.what = 1;
                        mHandler1.sendMessage(message);
                        MLog.i("dayin","保存PDF格式成功");
                        // Printing is launched only after a successful render, directly from this
                        // worker thread.
                        EpsonIp();

                    } else {
                        Message message = new Message();
                        message.what = 2;
                        mHandler1.sendMessage(message);
                        MLog.i("dayin","保存PDF格式失败");
                    }
                    pd.dismiss();

                } catch (Exception e) {
                    // Failures thrown by rendering or by the print launch only close the dialog
                    // and log; no toast is shown.
                    pd.dismiss(); // 结束掉进度条对话框
                    MLog.i("dayin",e.toString());
                }
            }
        }.start();



    }
    /**
     * 唤醒epson打印
     */
    public  void  EpsonIp(){
        // The explicit component names the Epson app's preview activity, so the intent reaches
        // that app rather than a chooser.
        Intent printIntent = new Intent();
        printIntent.setAction(Intent.ACTION_SEND);
        printIntent.setPackage(epsonPrintApkPackageName);//优先执行指定包名apk，不存在时，才提示用户选择apk执行
        printIntent.setClassName(epsonPrintApkPackageName, "epson.print.ActivityDocsPrintPreview");//这里需要传入全名，不带apk的包名前缀。即包名.最后一级包，常规类名。

        Uri uri;
        //注意7.0及以上和6.0的   uri获取方式是不一样的
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this,this.getApplicationContext().getPackageName() +".provider", new File(filePath+heyandan+yqb+".pdf"));
            MLog.i("dayin","1--"+uri.toString());
        } else {
            uri = Uri.fromFile(new File(filePath+heyandan+yqb+".pdf"));
            MLog.i("dayin","2--"+uri.toString());

        }
        printIntent.putExtra(Intent.EXTRA_STREAM, uri);
        printIntent.setType("application/pdf");
        // Needed because the intent is started from the base context, which is not an activity.
        printIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        printIntent.addCategory(Intent.CATEGORY_DEFAULT);
        getBaseContext().startActivity(printIntent);
        ActivityManagement.removeRegisterAll();
    }

    /**
     * Returns true when the package manager knows the given package name, false for null or empty
     * input or when the lookup throws; GET_UNINSTALLED_PACKAGES also counts packages removed with
     * their data kept.
     */
    public boolean checkBrowser(String str) {
        if (str == null || "".equals(str))
            return false;
        try {
            getPackageManager().getApplicationInfo(str,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 下载安装包
     */

    private void downLoadApk(final String loadName) {
        final ProgressDialog pd; // 进度条对话框
        // Horizontal style because the dialog is passed to DowloadUtil along with the URL and
        // target file.
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    // Writes NanyangSM.apk into AppConfig's APP_PATH_ROOT folder and hands the
                    // file straight to installApk when the download returns.
                    File file = DowloadUtil.getFileFromServer(loadName,
                            new File(AppConfig.getInstance().APP_PATH_ROOT),
                            "NanyangSM.apk", pd);
                    pd.dismiss();
                    installApk(file);
                } catch (Exception e) {
                    pd.dismiss(); // 结束掉进度条对话框
                    MLog.i("dayin",e.toString());
                    // 下载失败
                    Message message = new Message();
                    message.what = 1;
                    // Any exception during download or install launch becomes a "download failed"
                    // toast through mHandler.
                    mHandler.sendMessage(message);
                }
            }
        }.start();
    }
    /**
     * 下载结束后，执行安装步骤
     */
   public void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        /** 7.0及以上共享文件 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces all flags, leaving only the read grant the installer needs for the
            // content Uri.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() +".provider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // The pre-7.0 branch uses a plain file Uri and needs no grant.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }
    /**
     * 接收activity消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryActivity(EventModel eventModel){
        int type=eventModel.getType();
        if(type==0){

        }else {
            finish();
        }

    }
    /**
     * 添加检验单接口
     */
    private void selectdoubtexpressTask(){
        // Whole seconds since the epoch, e.g. 12999 ms becomes "12"; the same value is sent and
        // used in the checksum.
        String checkAppTime = (System.currentTimeMillis() / 1000L) + "";
        Map<String, String> map = new HashMap<>();
        map.put("time",textHeyanshijian);
        map.put("check_addr",check_addr);
        map.put("checked_ucustomer",checked_ucustomer);
        map.put("legal",legal);
        map.put("checked_user",checked_user);
        map.put("checked_sex",checked_sex);
        map.put("license",license);
        map.put("address",address);
        map.put("tel",tel);
        map.put("idcard",idcard);
        map.put("scene_person",scene_person);
        map.put("scene_sex",scene_sex);
        map.put("scene_idcard",scene_idcard);
        map.put("relationship",relationship);
        map.put("situation",situation);
        map.put("source_provinceid", provinceid);
        map.put("source_cityid", cityid);
        map.put("source_areaid", areaid);
        map.put("source_province", province);
        map.put("source_city", city);
        map.put("source_area",area);
        map.put("verification_list_handle",verification_list_handle);
        map.put("result",textChuliyijian.getText().toString().trim());
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        // All record fields, the region of the logged-in user, device id, app version and session
        // go into one JSON string sent as app_data.
        String appData = ConvertJson.simpleMapToJsonStr(map);
        String url = AppConfig.getInstance().getSceneUrl() + "add_verification_list";
        MLog.i("1111",url);
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", checkAppTime);
        // checksum is the SHA-1 of the app secret, the MD5 of app_data and the timestamp
        // concatenated in that order, so any change to app_data after this line would make it
        // wrong.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + checkAppTime));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // A custom SSL socket factory is set only when SSLContextUtil provides one; otherwise the
        // request keeps NoHttp's default.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Tags the request with this activity so cancelBySign in onBackPressed and onDestroy
        // cancels it.
        request.setCancelSign(this);
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject result = new JSONObject(response.get().toString());
                    MLog.i("photoFile", result.toString());
                    // A response without "code" or "message" throws here and ends in the
                    // JSON-error toast.
                    String resultcode = result.get("code").toString();
                    String message = result.get("message").toString();
                    // Only code 200 continues to the PDF-and-print step; 306 clears all stored
                    // logins and returns to the login screen; other codes just show the server
                    // message.
                    if ("200".equals(resultcode)) {
                        //保存
                        savePdf();

                    } else if ("K500".equals(resultcode)) {
                        Util.showToast(HeYanDan02Activity.this,message);

                    } else if ("306".equals(resultcode)) {
                        Util.showToast(HeYanDan02Activity.this,message);
                        loginDao.deleteAll();
                        Intent intent = new Intent(HeYanDan02Activity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Util.showToast(HeYanDan02Activity.this,message);
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(HeYanDan02Activity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // "updateTask" is passed as the task name logged for unmatched exceptions.
                exceptionMsg(exception,"updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
                // Runs after either outcome, so the loading dialog is closed even if the other
                // callbacks skipped it.
                dialogLoading.cancel();
            }
        });
    }

    public void exceptionMsg(Exception exception,String taskName) {
        // Checks run in order and the first match wins. taskName is only logged for unmatched
        // exceptions.
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString()+"---"+taskName);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Handles the up arrow enabled in onCreate.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * 重写onBackPressed方法，这里做点击屏幕左下返回上一步的操作
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The queue comes from MainApplication rather than being created here, so only the
        // requests tagged with this screen are cancelled.
        requestQueue.cancelBySign(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it EventBus would keep this activity and
        // keep delivering events to it after destruction.
        EventBus.getDefault().unregister(this);
        requestQueue.cancelBySign(this);
    }
}
