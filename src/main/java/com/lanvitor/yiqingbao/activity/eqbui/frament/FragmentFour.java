/*
 * Drives the settings tab: it shows the signed-in user from the first row of the local Login
 * table, asks the server which ID photos, signature and law number are on file, and marks each as
 * set. The same screen checks for an app upgrade, downloads and installs the package, opens a
 * share board, and logs out by clearing the Login table, unbinding the push account and killing
 * the process. Session and user id come from the Login table in onCreateView and again in
 * onResume, before getZfzh sends them. UserInfoTask must store downUrl before DetermineListener
 * can call downFile, and share results reach the screen through handler.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.share.android.api.AbsPlatform;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatFavorite;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;
import cn.jiguang.share.weibo.SinaWeiboMessage;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CertificateHandleMyActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CertificateSignMyActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.EncryptDemo;
import com.lanvitor.yiqingbao.activity.eqbui.ui.FirImActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ShareTypeActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ZhiFaZhengActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ZhiFazActivity;
import com.lanvitor.yiqingbao.activity.eqbui.uitool.ShareBoard;
import com.lanvitor.yiqingbao.activity.eqbui.uitool.ShareBoardlistener;
import com.lanvitor.yiqingbao.activity.eqbui.uitool.SnsPlatform;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DialogUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DownloadUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that registers itself as the click listener for every settings row and the logout
 * button, then dispatches on the clicked view id in onClick. The host activity must be an
 * EQB1MainActivity, because onCreateView casts to it and logout calls into it.
 */
public class FragmentFour extends Fragment implements View.OnClickListener {
    private View view;
    /**
     * Clickable settings rows, each wired to this fragment's onClick in onCreateView and told
     * apart there by view id.
     */
    private LinearLayout layout_sz_ico1, layout_sz_ico2, layout_sz_shuju, layout_zuixinban;
    private TextView tv_banbenupdata;
    private Button button_tuichu;
    private SharedPreferences sharedPreferences;

    private SharedPreferences.Editor editor;
    private LinearLayout layout_zfzh;
    private EQB1MainActivity eqb1MainActivity;
    private TextView editText_phone;
    private TextView editText_name, tv_version_update,
            tv_zhifazheng_id, tv_qianming_id, tv_cat_name,
            tv_zhifazhengzhanghao_id;
    private RequestQueue requestQueue;
    /**
     * Download address of the new package, filled in only when the upgrade check answers code
     * "100"; downFile reads it later when the user accepts the update dialog.
     */
    private String downUrl = "";
    /**
     * One loading dialog shared by every request in this class; each request shows it in onStart
     * and cancels it on success, failure or a parse error.
     */
    private HkDialogLoading dialogLoading;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Id of the first Login row, sent as "userid" by getZfzh and upLoadPicture; stays "" when the
     * table is empty.
     */
    private String userid = "";
    /**
     * Server session of the first Login row; it goes into the app_data JSON of every request and
     * keeps its last value if the table is later found empty.
     */
    private String session;
    private String sessionId;
    /**
     * The share board callback goes ahead only while this equals 9, and nothing in this class
     * assigns it another value.
     */
    private int mAction = 9;
    /**
     * Preferences file "updata"; its "updata" entry is shown as the version-update text when the
     * view is created.
     */
    private SharedPreferences sharedPreferences1;
    private SharedPreferences.Editor editor1;
    private String updateBuDing = "";
    /**
     * Law-enforcement certificate number taken from the "law" object of the user-info reply; it is
     * passed to ZhiFazActivity and stays "" until that reply arrives.
     */
    private String law_number = ""; //用户执法证编号
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Preferences file "eqbqianming" that holds the picture addresses parsed from the server,
     * keyed by picture type; the status labels are set from it.
     */
    private SharedPreferences sharedPreferences2;
    private SharedPreferences.Editor edit2;
    /**
     * Start time in milliseconds, written by MyThread on its own thread and read by mHandler to
     * log how long the directory delete took.
     */
    private long startTime;
    private Handler mHandler;
    private ImageView imageView3;

    ProgressDialog mProgressBar;

    /**
     * Root under external storage ending in "eqb/"; MyThread deletes its "wuzhengphoto/"
     * subdirectory.
     */
    public String cryptPath = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + "eqb/";
    /**
     * Positive button of both update dialogs; it starts the package download from the downUrl that
     * the upgrade reply just stored.
     */
    DialogInterface.OnClickListener DetermineListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            downFile();
        }
    };

    public FragmentFour() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout without attaching it; the fragment manager attaches the returned
        // view itself.
        view = inflater.inflate(R.layout.fragment_four, container, false);
        // Cast is needed because logout calls tongzhi, which belongs to EQB1MainActivity; any
        // other host throws ClassCastException here.
        eqb1MainActivity = (EQB1MainActivity) getActivity();
        // Progress dialog used only while sharing; the share result handler, onResume and onStop
        // dismiss it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("请稍候");
        dialogLoading = new HkDialogLoading(getActivity(), "正在加载.....");
        // Request queue held by the application, so requests queued here can outlive this
        // fragment's view.
        requestQueue = MainApplication.getmRequestQueue();
        setHasOptionsMenu(true);
        // Each row below shares the single onClick switch, so a new row needs both this
        // registration and a case there.
        layout_sz_ico1 = (LinearLayout) view.findViewById(R.id.layout_sz_ico1);
        layout_sz_ico1.setOnClickListener(this);
        layout_sz_ico2 = (LinearLayout) view.findViewById(R.id.layout_sz_ico2);
        layout_sz_ico2.setOnClickListener(this);
        layout_sz_shuju = (LinearLayout) view.findViewById(R.id.layout_sz_shuju);
        layout_sz_shuju.setOnClickListener(this);
        layout_zuixinban = (LinearLayout) view.findViewById(R.id.layout_zuixinban);
        layout_zuixinban.setOnClickListener(this);



        tv_banbenupdata = (TextView) view.findViewById(R.id.tv_banbenupdata);
        tv_zhifazhengzhanghao_id = (TextView) view.findViewById(R.id.tv_zhifazhengzhanghao_id);
        tv_version_update = (TextView) view.findViewById(R.id.tv_version_update);
        // Shows the installed version in brackets, e.g. "[v2.1]" when getVersionNo returns "2.1".
        tv_banbenupdata.setText("[v" + Utils.getVersionNo(getActivity()) + "]");

        button_tuichu = (Button) view.findViewById(R.id.button_tuichu);
        button_tuichu.setOnClickListener(this);
        layout_zfzh = (LinearLayout) view.findViewById(R.id.layout_zfzh);
        layout_zfzh.setOnClickListener(this);

        editText_phone = (TextView) view.findViewById(R.id.editText_phone);
        tv_zhifazheng_id = (TextView) view.findViewById(R.id.tv_zhifazheng_id);
        tv_qianming_id = (TextView) view.findViewById(R.id.tv_qianming_id);
        tv_cat_name = (TextView) view.findViewById(R.id.tv_cat_name);


        // Three separate preference files are opened once here; only the "updata" and
        // "eqbqianming" editors are used in the code that follows.
        sharedPreferences = getActivity().getSharedPreferences("flag", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        sharedPreferences1 = getActivity().getSharedPreferences("updata", Context.MODE_PRIVATE);
        editor1 = sharedPreferences1.edit();

        sharedPreferences2 = getActivity().getSharedPreferences("eqbqianming", Context.MODE_PRIVATE);
        edit2 = sharedPreferences2.edit();
        editText_name = (TextView) view.findViewById(R.id.editText_name);

        // Tapping the image opens the share board, which is built on first use.
        imageView3 = (ImageView) view.findViewById(R.id.imageView3);
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBroadView();
            }
        });

        // Reads every Login row, but only the first is used; with no rows the labels keep their
        // layout text and session stays null.
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            // Shows phone plus the name without its first two characters, e.g. phone "13800000000"
            // and name "abLi" give "13800000000(Li)"; a name shorter than two characters throws
            // here.
            editText_name.setText(zm_userList.get(0).getmPhone() + "(" + zm_userList.get(0).getmName().substring(2) + ")");
            // The region label depends on role: "2" shows the province, "3" the city, "5" city
            // plus county plus squadron, and any other role city plus county.
            if ("2".equals(zm_userList.get(0).getRole())) {
                editText_phone.setText(zm_userList.get(0).getProvince());
            } else if ("3".equals(zm_userList.get(0).getRole())) {
                editText_phone.setText(zm_userList.get(0).getCity());
            } else if ("5".equals(zm_userList.get(0).getRole())) {
                editText_phone.setText(zm_userList.get(0).getCity() + zm_userList.get(0).getCounty() + zm_userList.get(0).getSquadron());
            } else {
                editText_phone.setText(zm_userList.get(0).getCity() + zm_userList.get(0).getCounty());
            }
            userid = zm_userList.get(0).getId();
        }

        // Created on the main thread, so MyThread can post to it from the background; message 0
        // logs the time since startTime.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        long endTime = System.currentTimeMillis(); //获取结束时间
                        MLog.i("filePath", (endTime - startTime) + "毫秒.");
                        // Integer division drops the remainder, e.g. 2500 ms logs "2500毫秒." and
                        // then "2秒.".
                        MLog.i("filePath", (endTime - startTime) / 1000 + "秒.");
                        break;
                }
            }
        };

        // Shows the update text last saved under "updata", or an empty string if none was saved.
        tv_version_update.setText(sharedPreferences1.getString("updata", ""));

        // Runs the user-info request at once so the status labels fill in on first display.
        getZfzh();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Closes the share progress dialog when the user comes back, e.g. after returning from a
        // share app that did not report a result.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Reloads the first Login row because signing in elsewhere may have replaced it; if the
        // table is now empty, session and userid keep their old values.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            userid = zm_userList.get(0).getId();
        }
        // Runs again on every resume, so labels changed in the activities opened from here are
        // fetched anew.
        getZfzh();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the view id set in onCreateView; ids with no case fall to default and do
        // nothing.
        switch (v.getId()) {
            // 退出应用
            case R.id.button_tuichu:
                // Logout confirmation; it cannot be dismissed by tapping outside because
                // cancelable is false.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity()).setMessage("提示").setCancelable(false);
                builder.setMessage("确定要退出应用吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        // tongzhi runs both before and after the Login rows are deleted, and the
                        // deletion means the next launch finds no stored session.
                        eqb1MainActivity.tongzhi();
                        loginDao.deleteAll();
                        eqb1MainActivity.tongzhi();
                        // Stops other apps' background processes, then tries the hidden
                        // forceStopPackage on this package through reflection; any failure of that
                        // call is swallowed.
                        ProcessUtils.killAllBackgroundProcesses();

                        ActivityManager mActivityManager = null;
                        try {
                            mActivityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                            Method forceStopPackage = Class.forName("android.app.ActivityManager").getMethod("forceStopPackage", String.class);
                            forceStopPackage.invoke(mActivityManager, getActivity().getPackageName());
                        } catch (Exception ignored) {
                        }


                        //取消阿里推送账号绑定
                        CloudPushService pushService = PushServiceFactory.getCloudPushService();

                        // Both the success and the failure callback end in exitApplication, so the
                        // app exits whether or not the push account unbinds.
                        pushService.unbindAccount(new CommonCallback() {
                            @Override
                            public void onSuccess(String response) {
                                Toast.makeText(MainApplication.getInstance(), "退出", Toast.LENGTH_SHORT).show();
                                exitApplication();
                            }

                            @Override
                            public void onFailed(String errorCode, String errorMessage) {
                                exitApplication();
                            }
                        });
                    }
                });
                // Cancel closes only the dialog and the shared loading dialog; the Login rows
                // stay.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                        dialogLoading.cancel();
                    }
                });
                builder.create().show();
                break;
            // Starts the background delete of the photo cache and the upgrade check together; the
            // two do not wait for each other.
            case R.id.layout_sz_ico1:
                new MyThread().start();
                this.UserInfoTask();
                break;
            case R.id.layout_sz_ico2:
                // getZfzh writes "已设置  " with trailing spaces, so trim is needed for this match; a
                // set signature opens the viewer with flag "1", otherwise the signing screen opens
                // with flag "2".
                if ("已设置".equals(tv_qianming_id.getText().toString().trim())) {
                    //查看
                    Intent intent = new Intent(getActivity(), CertificateHandleMyActivity.class);
                    intent.putExtra("flag", "1");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), CertificateSignMyActivity.class);
                    intent.putExtra("flag", "2");
                    startActivity(intent);
                }
                break;
            case R.id.layout_sz_shuju:
                Intent intent = new Intent(getActivity(), ZhiFaZhengActivity.class);
                startActivity(intent);
                break;
            // Passes law_number as it stands, which is "" if the user-info reply has not arrived
            // or had no "law" object.
            case R.id.layout_zfzh:
                //电子执法证
                Intent intent1 = new Intent(getActivity(), ZhiFazActivity.class);
                intent1.putExtra("law_number", law_number);
                startActivity(intent1);
                break;
            case R.id.layout_zuixinban:
                Intent intent2 = new Intent(getActivity(), FirImActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * Kills the own process first, then calls System.exit, finish and AppUtils.exitApp as further
     * exit steps in that order.
     */
    private void exitApplication() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        getActivity().finish();
        AppUtils.exitApp();
    }

    /**
     * App升级更新
     */
    private void UserInfoTask() {
        // Sends GET upgradeCheck with the version prefixed by "v" and app_data holding imei,
        // version and session; unlike the other requests it carries no checksum.
        sessionId = UUID.randomUUID().toString();
        Map<String, String> appMap = new HashMap<String, String>();
        String checkTime = System.currentTimeMillis() / 1000 + "";
        appMap.put("imei", Utils.getDeviceId(getActivity()));
        appMap.put("version", Utils.getVersionNo(getActivity()));
        appMap.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(appMap);
        String httpUrl = AppConfig.getInstance().getHttpUrl() + "upgradeCheck";
        final Request<String> request = NoHttp.createStringRequest(httpUrl, RequestMethod.GET);
        request.add("version", "v" + Utils.getVersionNo(getActivity()));
        request.add("app_data", app_data.toString());
        MLog.i("getHttpUrl", httpUrl);
        // Uses request id 0; the listener runs on the main thread, so it can touch dialogs and
        // views directly.
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                MLog.i("LoginActivity", "UserInfoTask-onStart-");
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jObject = new JSONObject(response.get());
                    MLog.i("getHttpUrl", "FragmentFour" + jObject.toString());
                    String code = jObject.get("code").toString();
                    String message = jObject.get("message").toString();
                    // "changecon" is read before the code is checked, so a reply without it lands
                    // in the JSON error branch even when the code is not "100".
                    String changecon = jObject.get("changecon").toString();
                    // Code "100" means an update exists; force "0" shows the optional dialog with
                    // throwListener, and any other value shows promptDialog1 with
                    // qiangZhiListener, both with DetermineListener for accepting.
                    if ("100".equals(code)) {
                        downUrl = jObject.get("downUrl").toString();
                        if ("0".equals(jObject.get("force").toString())) {
                            DialogUtil.promptDialog(getActivity(),
                                    jObject.get("versions").toString(),
                                    jObject.get("changecon").toString(),
                                    DetermineListener, throwListener);
                        } else {
                            DialogUtil.promptDialog1(getActivity(),
                                    jObject.get("versions").toString(),
                                    jObject.get("changecon").toString(),
                                    DetermineListener, qiangZhiListener);

                        }
                        dialogLoading.cancel();
                    } else {
                        dialogLoading.cancel();
                        Toast.makeText(getActivity(), message,
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any missing key or malformed body ends here, because JSONObject.get throws
                    // for absent keys.
                    Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG)
                            .show();
                    dialogLoading.cancel();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Maps the NoHttp failure type to a toast; "updateTask" only shows up in the log
                // of unknown errors.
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
     * Dismiss action of the optional update dialog; it closes the dialog and the loading dialog
     * without downloading.
     */
    DialogInterface.OnClickListener throwListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            dialogLoading.cancel();


        }
    };

    /**
     * 强制更新
     */
    DialogInterface.OnClickListener qiangZhiListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            dialogLoading.cancel();
        }
    };

    /**
     * Checks the exception against the NoHttp error types in order and shows the first matching
     * message; unmatched types are logged with the task tag and get the generic message.
     */
    public void exceptionMsg(Exception exception, String task) {
        if (exception instanceof NetworkError) {/** 网络不好 */
            Toast.makeText(getActivity(),
                    R.string.error_please_check_network, Toast.LENGTH_SHORT)
                    .show();
        } else if (exception instanceof TimeoutError) {/** 请求超时 */
            Toast.makeText(getActivity(), R.string.error_timeout,
                    Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {/** 找不到服务器 */
            Toast.makeText(getActivity(), R.string.error_not_found_server,
                    Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {/** URL是错的 */
            Toast.makeText(getActivity(), R.string.error_url_error,
                    Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {/**
         * 没有缓存，但是配置的是如果没有缓存就返回错误。
         */
            Toast.makeText(getActivity(), R.string.error_not_found_cache,
                    Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(getActivity(), "系统不支持的请求方法", Toast.LENGTH_SHORT)
                    .show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask" + "--"
                    + exception.toString() + "---" + task);
            Toast.makeText(getActivity(), R.string.error_unknow,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Progress dialog for the certificate download, kept in a field so the download callbacks can
     * update and close it.
     */
    ProgressDialog mProgressBarSSL;
    final String fileNameSSL = "yuqingbao.cer";

    /**
     * Downloads a certificate file into the app's internal files directory as "yuqingbao.cer",
     * showing progress from 0 to 100; both success and failure only close the dialog.
     */
    public void downFileSSL() {
        MLog.i("getFilesDir", "getFilesDir-" + MainApplication.getInstance().getFilesDir().getAbsolutePath());
        mProgressBarSSL = new ProgressDialog(getActivity());
        //设置样式
        mProgressBarSSL.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressBarSSL.setTitle("正在下载");
        mProgressBarSSL.setMessage("请稍后...");
        mProgressBarSSL.setProgress(0);
        mProgressBarSSL.setMax(100);
        mProgressBarSSL.show();
        // Applied after show; back presses cannot close the dialog while the download runs.
        mProgressBarSSL.setCancelable(false);
        //设置文件路径
        DownloadUtil.get().download("http://files.example/upload/xcx_ssl/yuqingbao.cer", MainApplication.getInstance().getFilesDir().getAbsolutePath(), fileNameSSL, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {

                if (mProgressBarSSL != null && mProgressBarSSL.isShowing()) {
                    mProgressBarSSL.dismiss();
                }
            }

            @Override
            public void onDownloading(int progress) {
                // Progress values from DownloadUtil go straight into a bar whose maximum is 100.
                mProgressBarSSL.setProgress(progress);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                if (mProgressBarSSL != null && mProgressBarSSL.isShowing()) {
                    mProgressBarSSL.dismiss();
                }
            }
        });
    }

    /**
     * Writes content to a file in the internal files directory only if no file with that name
     * exists, so an existing file is never overwritten; IO errors are printed and dropped.
     */
    public static void doSaveFileInDefaultFileDir(String filename, byte[] content) {
        File file = new File(MainApplication.getInstance().getFilesDir(), filename);
        if (!file.exists()) {
            try {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(content);
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fixed name for the downloaded package, so each download replaces the same path under
     * APP_PATH_ROOT.
     */
    final String fileName = "eqb.apk";

    //下载文件
    public void downFile() {
        //显示进度条
        mProgressBar = new ProgressDialog(getActivity());
        //设置样式
        mProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressBar.setTitle("正在下载");
        mProgressBar.setMessage("请稍后...");
        mProgressBar.setProgress(0);
        mProgressBar.setMax(100);
        // The bar goes from 0 to 100 and is made non-cancelable, so the user waits until the
        // download succeeds or fails.
        mProgressBar.show();
        mProgressBar.setCancelable(false);
        //设置app文件路径
        DownloadUtil.get().download(downUrl, AppConfig.getInstance().APP_PATH_ROOT, fileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {

                if (mProgressBar != null && mProgressBar.isShowing()) {
                    mProgressBar.dismiss();
                }
                // Hands the finished file to the package installer right after the dialog closes.
                installApk(file);
            }

            @Override
            public void onDownloading(int progress) {
                mProgressBar.setProgress(progress);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                if (mProgressBar != null && mProgressBar.isShowing()) {
                    mProgressBar.dismiss();
                }
                // Uses the application context for the toast because the fragment may already be
                // detached when the download fails.
                Toast.makeText(MainApplication.getInstance(), "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces earlier flags, so on N and later only the read grant is set.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(getActivity(), AbsPlatform.getApplicationContext().getPackageName() + ".provider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            //data 和 type
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // 执行意图进行安装
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    /**
     * Maps a share-platform name to icon and label resource names for the share board; an unknown
     * name uses itself as the label key with empty icons, and the colored and gray icons are
     * always the same.
     */
    public static SnsPlatform createSnsPlatform(String platform) {
        String icon = "";
        String grayIcon = "";
        String textKey = "";
        if (platform.equals(Wechat.Name)) {
            icon = "jiguang_socialize_wechat";
            grayIcon = "jiguang_socialize_wechat";
            textKey = "jiguang_socialize_text_weixin_key";
        } else if (platform.equals(WechatMoments.Name)) {
            icon = "jiguang_socialize_wxcircle";
            grayIcon = "jiguang_socialize_wxcircle";
            textKey = "jiguang_socialize_text_weixin_circle_key";

        } else if (platform.equals(WechatFavorite.Name)) {
            icon = "jiguang_socialize_wxfavorite";
            grayIcon = "jiguang_socialize_wxfavorite";
            textKey = "jiguang_socialize_text_weixin_favorite_key";
        } else if (platform.equals(SinaWeibo.Name)) {
            icon = "jiguang_socialize_sina";
            grayIcon = "jiguang_socialize_sina";
            textKey = "jiguang_socialize_text_sina_key";

        } else if (platform.equals(SinaWeiboMessage.Name)) {
            icon = "jiguang_socialize_sina";
            grayIcon = "jiguang_socialize_sina";
            textKey = "jiguang_socialize_text_sina_msg_key";

        } else if (platform.equals(QQ.Name)) {
            icon = "jiguang_socialize_qq";
            grayIcon = "jiguang_socialize_qq";
            textKey = "jiguang_socialize_text_qq_key";

        } else if (platform.equals(QZone.Name)) {
            icon = "jiguang_socialize_qzone";
            grayIcon = "jiguang_socialize_qzone";
            textKey = "jiguang_socialize_text_qq_zone_key";
        } else {
            textKey = platform;
        }
        return ShareBoard.createSnsPlatform(textKey, platform, icon, grayIcon, 0);
    }

    private ShareBoard mShareBoard;

    /**
     * Builds the share board on first use from JShareInterface's platform list, with an empty
     * board if that list is null, and reuses it after that.
     */
    private void showBroadView() {
        if (mShareBoard == null) {
            mShareBoard = new ShareBoard(getActivity());
            List<String> list = JShareInterface.getPlatformList();
            if (null != list) {
                for (String platform : list) {
                    SnsPlatform p = createSnsPlatform(platform);
                    mShareBoard.addPlatform(p);
                }
            }
            mShareBoard.setShareboardclickCallback(mShareBoardlistener);
        }

        mShareBoard.show();
    }

    /**
     * Runs when a platform is picked: it shows the progress dialog and shares the title, text, URL
     * and image held in ShareTypeActivity and MainApplication, with share type 3 set twice;
     * mShareListener receives the result.
     */
    private ShareBoardlistener mShareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, String platform) {
            if (mAction == 9) {
                progressDialog.show();
                ShareParams shareParams = new ShareParams();
                shareParams.setShareType(3);
                shareParams.setTitle(ShareTypeActivity.share_title);
                shareParams.setText(ShareTypeActivity.share_text);
                shareParams.setShareType(3);
                shareParams.setUrl(ShareTypeActivity.share_url);
                shareParams.setImagePath(MainApplication.ImagePath);
                JShareInterface.share(platform, shareParams, mShareListener);

            }
        }
    };

    /**
     * The share callbacks post a message to handler instead of touching views, so the toast runs
     * on the main thread; after onDestroy sets handler to null, late results are dropped.
     */
    private PlatActionListener mShareListener = new PlatActionListener() {

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.obj = "分享成功";
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            MLog.i("sa", "error:" + errorCode + ",msg:" + error);
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.obj = "分享失败:" + error.getMessage();
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.obj = "分享取消";
                handler.sendMessage(msg);
            }
        }
    };
    private ProgressDialog progressDialog;
    /**
     * Created while the fragment is built, on the main thread; it shows the message text as a
     * toast and closes the share progress dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = (String) msg.obj;
            Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // Closes the share progress dialog when the screen is hidden so it does not outlive the
        // visible fragment.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending share messages and clears the field, which the share callbacks check
        // before posting.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


    /**
     * Builds a signed GET get_conditions request: checktime is seconds since the epoch, e.g.
     * 12345678 ms gives "12345", and the checksum is the SHA-1 of app secret plus MD5(app_data)
     * plus that time.
     */
    private void KuaiDiTask(String mailtype) {
        String checkTime = System.currentTimeMillis() / 1000 + "";
        Map<String, String> appMap = new HashMap<String, String>();
        appMap.put("type", mailtype);
        appMap.put("imei", Utils.getDeviceId(getActivity()));
        appMap.put("version", Utils.getVersionNo(getActivity()));
        appMap.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(appMap);
        String httpUrl = AppConfig.getKuaidiUrl() +
                "get_conditions";
        final Request<String> request = NoHttp.createStringRequest(httpUrl, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", checkTime);
        String token = AppConfig.getInstance().getAppSecret()
                + MD5Util.toMD5(app_data.toString()) + checkTime;
        String sha1Key = Utils.getSha1(token);
        request.add("checksum", sha1Key);
        // Sets a custom SSL socket factory only when SSLContextUtil provides a context; otherwise
        // the request keeps NoHttp's default.
        SSLContext mSSLContext = SSLContextUtil.getSSLContext();
        if (mSSLContext != null) {
            request.setSSLSocketFactory(mSSLContext.getSocketFactory()); // 将构建好的SSL工厂放进request对象。
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString()
                            .toString());
                    JSONObject jObject = new JSONObject(response.get()
                            .toString());
                    MLog.i("photoFile", jObject.toString());
                    String code = jObject.get("code").toString();
                    String message = jObject.get("message").toString();
                    // Code "200" walks the data array without keeping any item, and the loading
                    // dialog is not cancelled on this path; code "306" clears the Login table and
                    // sends the user to LoginActivity.
                    if ("200".equals(code)) {
                        JSONArray jsonArray = jObject.getJSONArray("data");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject1 = (JSONObject) jsonArray
                                    .get(j);
                        }
                    } else {
                        dialogLoading.cancel();
                        Util.showToast(getActivity(), message);
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(),
                                    LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG)
                            .show();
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
     * Same signed get_conditions request as KuaiDiTask but without the loading dialog in onStart;
     * on success it cancels the dialog after either branch.
     */
    private void KuaiDi02Task(String mailtype) {
        String checkTime = System.currentTimeMillis() / 1000 + "";
        Map<String, String> appMap = new HashMap<String, String>();
        appMap.put("type", mailtype);
        appMap.put("imei", Utils.getDeviceId(getActivity()));
        appMap.put("version", Utils.getVersionNo(getActivity()));
        appMap.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(appMap);
        String httpUrl2 = AppConfig.getKuaidiUrl() +
                "get_conditions";
        final Request<String> request2 = NoHttp.createStringRequest(httpUrl2, RequestMethod.GET);
        request2.add("app_data", app_data.toString());
        request2.add("AppKey", AppConfig.getInstance().AppKey);
        request2.add("check_app_time", checkTime);
        String token = AppConfig.getInstance().getAppSecret()
                + MD5Util.toMD5(app_data.toString()) + checkTime;
        String sha1Key = Utils.getSha1(token);
        request2.add("checksum", sha1Key);
        SSLContext mSSLContext2 = SSLContextUtil.getSSLContext();
        if (mSSLContext2 != null) {
            request2.setSSLSocketFactory(mSSLContext2.getSocketFactory()); // 将构建好的SSL工厂放进request对象。
        }
        requestQueue.add(0, request2, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString()
                            .toString());
                    JSONObject jObject = new JSONObject(response.get()
                            .toString());
                    MLog.i("photoFile", jObject.toString());
                    String code = jObject.get("code").toString();
                    String message = jObject.get("message").toString();
                    if ("200".equals(code)) {
                        JSONArray jsonArray = jObject.getJSONArray("data");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject1 = (JSONObject) jsonArray
                                    .get(j);
                        }
                    } else {
                        dialogLoading.cancel();
                        Util.showToast(getActivity(), message);
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(),
                                    LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG)
                            .show();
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
     * Same signed get_conditions request with a fixed "city" entry added to app_data before the
     * checksum is computed, so the city is covered by the signature.
     */
    private void KuaiDi03Task(String mailtype) {
        String checkTime = System.currentTimeMillis() / 1000 + "";
        Map<String, String> appMap = new HashMap<String, String>();
        appMap.put("type", mailtype);
        appMap.put("city", "南阳");
        appMap.put("imei", Utils.getDeviceId(getActivity()));
        appMap.put("version", Utils.getVersionNo(getActivity()));
        appMap.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(appMap);
        String httpUrl2 = AppConfig.getKuaidiUrl() +
                "get_conditions";
        final Request<String> request2 = NoHttp.createStringRequest(httpUrl2, RequestMethod.GET);
        request2.add("app_data", app_data.toString());
        request2.add("AppKey", AppConfig.getInstance().AppKey);
        request2.add("check_app_time", checkTime);
        String token = AppConfig.getInstance().getAppSecret()
                + MD5Util.toMD5(app_data.toString()) + checkTime;
        String sha1Key = Utils.getSha1(token);
        request2.add("checksum", sha1Key);
        SSLContext mSSLContext2 = SSLContextUtil.getSSLContext();
        if (mSSLContext2 != null) {
            request2.setSSLSocketFactory(mSSLContext2.getSocketFactory()); // 将构建好的SSL工厂放进request对象。
        }
        requestQueue.add(0, request2, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString()
                            .toString());
                    JSONObject jObject = new JSONObject(response.get()
                            .toString());
                    MLog.i("photoFile", jObject.toString());
                    String code = jObject.get("code").toString();
                    String message = jObject.get("message").toString();
                    if ("200".equals(code)) {
                        JSONArray jsonArray = jObject.getJSONArray("data");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject1 = (JSONObject) jsonArray
                                    .get(j);
                        }
                    } else {
                        dialogLoading.cancel();
                        Util.showToast(getActivity(), message);
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(),
                                    LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG)
                            .show();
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
     * Asks user-get_user_pic_info for the user's pictures with request id 1 and the same checksum
     * scheme, but with no custom SSL factory; each picture's address is stored in "eqbqianming"
     * and the status labels are updated.
     */
    private void upLoadPicture() {
        String checkTime = System.currentTimeMillis() / 1000 + "";
        Map<String, String> appMap = new HashMap<String, String>();
        appMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        appMap.put("version",
                Utils.getVersionNo(MainApplication.getInstance()));
        appMap.put("session", session);
        appMap.put("userid", userid);
        String app_data = ConvertJson.simpleMapToJsonStr(appMap);

        String token = AppConfig.getInstance().getAppSecret()
                + MD5Util.toMD5(app_data.toString()) + checkTime;
        String mHttpUrl = AppConfig.Url + "user-get_user_pic_info";
        final Request<String> request3 = NoHttp.createStringRequest(mHttpUrl, RequestMethod.GET);
        request3.add("userid", userid);
        request3.add("app_data", app_data.toString());
        request3.add("check_app_time", checkTime);
        request3.add("checksum", Utils.getSha1(token));
        request3.add("AppKey", AppConfig.getInstance().AppKey);

        requestQueue.add(1, request3, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    String result = response.get().toString();
                    JSONObject jObject = new JSONObject(result);
                    String message = jObject.get("message").toString();
                    String code = jObject.get("code").toString();
                    if ("200".equals(code)) {
                        JSONArray jsonArray = jObject.getJSONArray("data");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                            String urlHead = jsonObject1.get("url_head")
                                    .toString();
                            String fileUrl = jsonObject1.get("file_url")
                                    .toString();

                            // Each item overwrites the shared URL head, so the last item's head is
                            // the one kept.
                            edit2.putString("pictureHeadInter", urlHead);

                            // Type "1" is the front picture, "2" the back and "3" the signature;
                            // each stores the relative file_url and the full path
                            // url_head+file_url, and other types store only the head.
                            if ("1".equals(jsonObject1.get("type").toString())) {
                                edit2.putString("frontAddress", fileUrl);
                                edit2.putString("IDCardFrondPath", urlHead
                                        + fileUrl);
                            } else if ("2".equals(jsonObject1.get("type").toString())) {
                                edit2.putString("backAddress", fileUrl);
                                edit2.putString("IDCardBackPath", urlHead
                                        + fileUrl);
                            } else if ("3".equals(jsonObject1.get("type").toString())) {
                                edit2.putString("signAddress", fileUrl);
                                edit2.putString("handSignPicturePath", urlHead
                                        + fileUrl);
                            }
                            // Commits after each item, so the labels below read everything written
                            // in this loop.
                            edit2.commit();

                            MLog.i("idCardFrondPath", sharedPreferences2.getString(
                                    "IDCardFrondPath", ""));
                            MLog.i("idCardFrondPath", sharedPreferences2.getString(
                                    "IDCardBackPath", ""));
                            MLog.i("idCardFrondPath", sharedPreferences2.getString(
                                    "handSignPicturePath", ""));
                        }

                        // The certificate label turns to set only when both front and back
                        // addresses are stored; labels are never reset to unset here, so old
                        // stored values still count.
                        if (!"".equals(sharedPreferences2.getString("frontAddress", ""))
                                && !"".equals(sharedPreferences2.getString("backAddress", ""))) {
                            tv_zhifazheng_id.setText("已设置  ");
                            tv_zhifazheng_id.setTextColor(Color.parseColor("#969494"));
                        }

                        if (!"".equals(sharedPreferences2.getString("signAddress", ""))) {
                            tv_qianming_id.setText("已设置  ");
                            tv_qianming_id.setTextColor(Color.parseColor("#969494"));
                        }

                        dialogLoading.cancel();
                    } else {
                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(), message);
                        if ("306".equals(jObject.get("code").toString())) {
                        }
                    }
                } catch (JSONException e) {
                    dialogLoading.cancel();
                    e.printStackTrace();
                }
                dialogLoading.cancel();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Requests user-get_user_info with request id 1, signed like the others; its "data" object
     * holds an optional "pic" array and an optional "law" object, which drive the three status
     * labels and law_number.
     */
    private void getZfzh() {
        String checkTime = System.currentTimeMillis() / 1000 + "";
        Map<String, String> appMap = new HashMap<String, String>();
        appMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        appMap.put("version",
                Utils.getVersionNo(MainApplication.getInstance()));
        appMap.put("session", session);
        appMap.put("userid", userid);
        String app_data = ConvertJson.simpleMapToJsonStr(appMap);

        String token = AppConfig.getInstance().getAppSecret()
                + MD5Util.toMD5(app_data.toString()) + checkTime;
        String mHttpUrl = AppConfig.Url + "user-get_user_info";
        final Request<String> request3 = NoHttp.createStringRequest(mHttpUrl, RequestMethod.GET);
        request3.add("userid", userid);
        request3.add("app_data", app_data.toString());
        request3.add("check_app_time", checkTime);
        request3.add("checksum", Utils.getSha1(token));
        request3.add("AppKey", AppConfig.getInstance().AppKey);

        requestQueue.add(1, request3, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    String result = response.get().toString();
                    JSONObject jObject = new JSONObject(result);
                    String message = jObject.get("message").toString();
                    String code = jObject.get("code").toString();
                    if ("200".equals(code)) {
                        // optJSONArray returns null for a missing "pic", and the loop condition
                        // checks for that, so a user with no pictures skips straight to the label
                        // checks.
                        JSONObject jsonObject_all = jObject.optJSONObject("data");
                        JSONArray jsonArray = jsonObject_all.optJSONArray("pic");
                        for (int j = 0; jsonArray != null && j < jsonArray.length(); j++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                            String urlHead = jsonObject1.get("url_head").toString();
                            String fileUrl = jsonObject1.get("file_url").toString();

                            edit2.putString("pictureHeadInter", urlHead);

                            // Same type mapping as upLoadPicture: "1" front, "2" back, "3"
                            // signature, each saved as a relative and a full path.
                            if ("1".equals(jsonObject1.get("type").toString())) {
                                edit2.putString("frontAddress", fileUrl);
                                edit2.putString("IDCardFrondPath", urlHead
                                        + fileUrl);
                            } else if ("2".equals(jsonObject1.get("type").toString())) {
                                edit2.putString("backAddress", fileUrl);
                                edit2.putString("IDCardBackPath", urlHead
                                        + fileUrl);
                            } else if ("3".equals(jsonObject1.get("type").toString())) {
                                edit2.putString("signAddress", fileUrl);
                                edit2.putString("handSignPicturePath", urlHead
                                        + fileUrl);
                            }
                            edit2.commit();

                            MLog.i("idCardFrondPath", sharedPreferences2.getString(
                                    "IDCardFrondPath", ""));
                            MLog.i("idCardFrondPath", sharedPreferences2.getString(
                                    "IDCardBackPath", ""));
                            MLog.i("idCardFrondPath", sharedPreferences2.getString(
                                    "handSignPicturePath", ""));
                        }

                        // Example: pictures of types 1 and 2 mark the certificate row as set,
                        // while only type 3 marks just the signature row.
                        if (!"".equals(sharedPreferences2.getString("frontAddress", ""))
                                && !"".equals(sharedPreferences2.getString("backAddress", ""))) {
                            tv_zhifazheng_id.setText("已设置  ");
                            tv_zhifazheng_id.setTextColor(Color.parseColor("#969494"));
                        }

                        if (!"".equals(sharedPreferences2.getString("signAddress", ""))) {
                            tv_qianming_id.setText("已设置  ");
                            tv_qianming_id.setTextColor(Color.parseColor("#969494"));
                        }

                        JSONObject lawobj = jsonObject_all.optJSONObject("law");
                        // optString gives "" when "law_number" is missing, so law_number is ""
                        // whenever "law" or that key is absent, and the label is left unchanged.
                        law_number = lawobj != null ? lawobj.optString("law_number") : "";
                        if (!"".equals(law_number)) {
                            tv_zhifazhengzhanghao_id.setText("已设置  ");
                            tv_zhifazhengzhanghao_id.setTextColor(Color.parseColor("#969494"));
                        }
                        dialogLoading.cancel();
                    } else {
                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(), message);
                        if ("306".equals(jObject.get("code").toString())) {
                        }
                    }
                } catch (JSONException e) {
                    dialogLoading.cancel();
                    e.printStackTrace();
                }
                // The loading dialog is cancelled again after every branch, including the JSON
                // error branch.
                dialogLoading.cancel();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }


    /**
     * Deletes the cached "wuzhengphoto/" directory under cryptPath off the main thread, then
     * signals mHandler with message 0 to log the elapsed time measured from startTime.
     */
    public class MyThread extends Thread {

        @Override
        public void run() {
            startTime = System.currentTimeMillis(); //获取开始时间
            try {
                // Any failure of the delete is logged, and the message below is still sent so the
                // duration is always logged.
                EncryptDemo.deleteDirectory2(cryptPath + "wuzhengphoto/");
            } catch (Exception e) {
                MLog.i("filePath", e.toString());
            }
            mHandler.sendEmptyMessage(0);
        }
    }
}
