/*
 * Shows one case's details: the view is filled from a signed HTTPS request to the search_detail
 * endpoint. onCreate reads the case id from the arguments and opens a two-thread NoHttp queue;
 * onCreateView binds the text views, loads the saved login session from greenDAO and sends the
 * request, so the queue must exist before the view is built. The response listener fills the views
 * from the "case" object when the code is "200", shows the server message otherwise, and hands
 * transport failures to exceptionMsg. onDestroy cancels and stops the queue.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lianghanzhen.LazyFragmentPagerAdapter;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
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

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnJianDetail01Activity extends Fragment implements LazyFragmentPagerAdapter.Laziable{

    private DaoSession daoSession;  //greenDao
    private LoginDao loginDao;
    /**
     * Replaced in onCreateView by every Login row in the database; only the first row is read.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private RequestQueue requestQueue;  //nohttp
    private HkDialogLoading dialogLoading;  //加载框
    private String detailsid; //案件id
    /**
     * Copied from the first Login row; stays null when the Login table is empty and is then sent
     * as null in the request map.
     */
    private String session; //session

    private View rootView;
    /**
     * Bound in onCreateView and written only in the success callback, so the request must be sent
     * after they are bound.
     */
    TextView textCaseName;
    TextView textHappenTime;
    TextView textCaseTime;
    TextView textEndTime;
    TextView textCaseAddress;
    TextView textCaseReason;
    TextView textCaseInfo;
    TextView textDealUser;
    TextView textDealUnit;
    TextView textDealDepart;
    TextView textCaseMoney;
    TextView textSourceProvince;
    TextView textCastType;
    TextView lineSheanrenyuan;
    TextView lineSheancheliang;
    TextView lineSheanjuanyan;

    /**
     * detailsid is kept in the arguments and read back in onCreate. onCreateView sends it with
     * the first request.
     */
    public static AnJianDetail01Activity getInstance(String detailsid){
        AnJianDetail01Activity fragment = new AnJianDetail01Activity();
        fragment.detailsid=detailsid;
        Bundle args = new Bundle();
        // The key must match the one read back in onCreate; the Bundle keeps the id when the
        // framework recreates the fragment with the no-argument constructor.
        args.putString("detailsid", detailsid);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            detailsid = getArguments().getString("detailsid");
        }
        // Two threads. The queue is created once with the fragment and is shut down in onDestroy.
        requestQueue = NoHttp.newRequestQueue(2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout_ attributes on the layout's root element are ignored.
        rootView = inflater.inflate(R.layout.activity_anjian_header, null);
        //放在rootview设置控件,如果放在onCreate中设置,控件为null
        textCaseName = (TextView) rootView.findViewById(R.id.text_case_name);
        textHappenTime = (TextView) rootView.findViewById(R.id.text_happen_time);
        textCaseTime = (TextView) rootView.findViewById(R.id.text_case_time);
        textEndTime = (TextView) rootView.findViewById(R.id.text_end_time);
        textCaseAddress = (TextView) rootView.findViewById(R.id.text_case_address);
        textCaseReason = (TextView) rootView.findViewById(R.id.text_case_reason);
        textCaseInfo = (TextView) rootView.findViewById(R.id.text_case_info);
        textDealUser = (TextView) rootView.findViewById(R.id.text_deal_user);
        textDealUnit = (TextView) rootView.findViewById(R.id.text_deal_unit);
        textDealDepart = (TextView) rootView.findViewById(R.id.text_deal_depart);
        textCaseMoney = (TextView) rootView.findViewById(R.id.text_case_money);
        textSourceProvince = (TextView) rootView.findViewById(R.id.text_source_province);
        textCastType = (TextView) rootView.findViewById(R.id.text_cast_type);
        lineSheanrenyuan = (TextView) rootView.findViewById(R.id.line_sheanrenyuan);
        lineSheancheliang = (TextView) rootView.findViewById(R.id.line_sheancheliang);
        lineSheanjuanyan = (TextView) rootView.findViewById(R.id.line_sheanjuanyan);

        // A new loading dialog per view creation; the listener's onStart shows it and every result
        // path cancels it.
        dialogLoading = new HkDialogLoading(getActivity());

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Reads the whole Login table each time the view is created.
        zm_userList = loginDao.queryBuilder().list();
        // Only the first row counts; with no rows the session field keeps its previous value.
        if(zm_userList.size()>0) {
            session = zm_userList.get(0).getmSession();
        }

        AppConfig.getInstance();
        AppConfig.getAppSecret();

        // Called last, after every view and the session are set, because the callback writes into
        // these views.
        selectdoubtexpressTask1();

        return rootView;
    }


    private void selectdoubtexpressTask1(){
        // Seconds since the epoch as a decimal string; integer division drops the milliseconds, so
        // 12,999 ms gives "12".
        String check_app_time = System.currentTimeMillis()/1000+"";

        Map<String, String> mapData = new HashMap<String, String>();
        // All request fields travel inside one JSON string, which is also the input to the
        // checksum.
        mapData.put("detailsid", detailsid);
        // The fixed type "2" is sent as a string, as are all map values.
        mapData.put("type","2");
        mapData.put("imei", Utils.getDeviceId(getActivity()));
        mapData.put("version",Utils.getVersionNo(getActivity()));
        mapData.put("session",session);

        // The same strJson value is sent as app_data and hashed into the checksum, so changing one
        // without the other breaks the signature.
        String strJson = ConvertJson.simpleMapToJsonStr(mapData);
        AppConfig.getInstance();
        String url = AppConfig.getUrl()+"search-search_detail";

        MLog.i("1111",strJson.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", strJson.toString());
        request.add("check_app_time",check_app_time);

        AppConfig.getInstance();
        // The checksum is SHA-1 over the app secret, then the MD5 of the JSON, then the seconds
        // timestamp, concatenated in that order with no separators.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret()+ MD5Util.toMD5(strJson.toString())+check_app_time));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        //使用https请求，通过NoHttp提供的回调设置SSL
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            request.setSSLSocketFactory(sslSocketFactory); // 设置https证书。
        }
        // The what value 0 is passed back to every callback; only one request is sent, so it is
        // never checked.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("1111",response.get().toString());
                    // A body that is not a JSON object throws here and reaches the catch, which
                    // closes the dialog and shows a parse-error toast.
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("1111",jsonObject.toString());

                    // Comparing toString() values accepts both a number and a string: Integer 200
                    // and "200" both yield "200".
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)){
                        // Any missing key under data or case makes get throw, skipping the rest of
                        // the fill and ending in the catch; views set before that keep their new
                        // text.
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        JSONObject caseObject = dataObject.getJSONObject("case");
                        textCaseName.setText(caseObject.get("case_name").toString().trim());
                        textHappenTime.setText(caseObject.get("happen_time").toString().trim());
                        textCaseTime.setText(caseObject.get("case_time").toString().trim());
                        textEndTime.setText(caseObject.get("end_time").toString().trim());
                        textCaseAddress.setText(caseObject.get("case_address").toString().trim());
                        textCaseReason.setText(caseObject.get("case_reason").toString().trim());
                        textCaseInfo.setText(caseObject.get("case_info").toString().trim());
                        textDealUser.setText(caseObject.get("deal_user").toString().trim());
                        textDealUnit.setText(caseObject.get("deal_unit").toString().trim());
                        textDealDepart.setText(caseObject.get("deal_depart").toString().trim());
                        textCaseMoney.setText(caseObject.get("case_money").toString().trim());
                        // Province, city and area are joined with no separator, so "A", "B" and
                        // "C" display as "ABC".
                        textSourceProvince.setText(caseObject.get("source_province").toString().trim()+caseObject.get("source_city").toString().trim()
                        +caseObject.get("source_area").toString().trim());
                        // Only the exact string "1" (after trim) picks the first label; every
                        // other value, including empty, picks the second.
                        if ("1".equals(caseObject.get("cast_type").toString().trim())){
                            textCastType.setText("一般案件");
                        }else {
                            textCastType.setText("简易案件");
                        }

                        //可疑人
                        JSONArray suspectArray = dataObject.getJSONArray("suspect");
                        //车辆
                        JSONArray carArray = dataObject.getJSONArray("case_car");
                        //卷烟信息
                        JSONArray cigaretteArray = dataObject.getJSONArray("case_cigarette");
                    }else {
                        Util.showToast(MainApplication.getInstance(), message);
                    }
                    // Reached after either branch of the code check; the catch cancels the dialog
                    // too, so it closes on every path through onSucceed.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // The exception from the response picks the toast in exceptionMsg; "updateTask"
                // appears only in that method's fallback log line.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity","UserInfoTask-onFailed-"+exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Checks the exception type in order and shows one toast for the first match; a type that
     * matches none is logged with methodName and gets the generic error message. getActivity() is
     * the Toast context, so it depends on the fragment still being attached.
     */
    public void exceptionMsg(Exception exception, String methodName) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(getActivity(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(getActivity(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(getActivity(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(getActivity(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(getActivity(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(getActivity(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity","UserInfoTask--"+exception.toString()+"---"+methodName);
            Toast.makeText(getActivity(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels queued and running requests first, then stops the queue's threads; the queue is
        // created only in onCreate, so this fragment instance sends nothing after this.
        requestQueue.cancelAll();// 取消所有请求。
        requestQueue.stop();// 停止队列。
    }
}
