/*
 * Loads one detail record from the search server and shows its fields in text views. When the view
 * is created, the fragment binds its views and reads the session token from the first stored Login
 * row. It then takes detailsid from its arguments and sends a signed GET request through the host
 * activity's request queue. A "200" reply fills the views from the first element of data. Any
 * other code shows the server message, and "306" also clears the stored logins and opens
 * LoginActivity. The loading dialog is shown when the request starts and is cancelled on success,
 * on failure and at finish.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lianghanzhen.LazyFragmentPagerAdapter;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XuKeZhengDetail01Activity;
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
 * Laziable comes from LazyFragmentPagerAdapter. The request is sent from onCreateView, so it runs
 * again each time this fragment's view is rebuilt.
 */
public class FragmentTheParcelQuerySerch01  extends Fragment implements LazyFragmentPagerAdapter.Laziable {
    /**
     * Root view inflated in onCreateView and returned to the framework. Every TextView field is
     * found inside it.
     */
    private View view;
    private View v;
    /**
     * A new dialog is made on each onCreateView. It is cancelled in onSucceed or onFailed and
     * again in onFinish, so it closes whichever way the request ends.
     */
    private HkDialogLoading dialogLoading;
    /**
     * The host activity, cast in onCreateView. It supplies the request queue and is used as the
     * request's cancel sign.
     */
    private XuKeZhengDetail01Activity xuKeZhengDetail01Activity;
    /**
     * The TextView fields are bound in onCreateView and written by the response handler. They must
     * be bound before the request is sent.
     */
    TextView textViewName;
    TextView textViewCardNumber;
    TextView textViewCardType;
    TextView textViewCardAddress;
    TextView textViewContactName;
    TextView tvResidence;
    TextView textViewContactTel;
    TextView textViewCustomer;
    TextView textViewCode;
    TextView textViewGCode;
    TextView textViewJCustomer;
    TextView textViewCusStatus;
    TextView textViewUser;
    TextView textViewTel;
    TextView textViewAddress;
    TextView textViewNature;
    TextView textViewArea;
    TextView textViewGroups;
    TextView textViewBusinessLicense;
    TextView textViewLicenseStartdate;
    TextView textViewLicenseEnddate;
    TextView textViewStores;
    TextView textViewTerminalType;
    TextView textViewMnemonicCode;
    TextView textViewCompany;
    TextView textViewDepartment;
    TextView textViewManager;
    TextView textViewCodeNew;
    TextView textViewManagerTel;
    TextView textViewOrderType;
    TextView textViewOrderCycleType;
    TextView textViewOrderCycle;
    TextView textViewOrderTel;
    TextView textViewSettlementType;
    TextView textViewBusinessstatus;
    TextView textViewSize;
    TextView textViewMarket;
    TextView textViewBusinessCircle;
    TextView textViewIsclub;
    TextView textViewOrderArea;
    TextView textViewInvoiceType;
    TextView textViewInvoiceCustomerCode;
    TextView textViewInvoiceCompany;
    TextView textViewIsFunctionShop;
    TextView textViewIsChain;
    TextView textViewChainType;
    TextView textViewRemark;
    TextView textViewSendRoute;
    /**
     * Taken from the GreenDaoManager singleton in onCreateView. Only the Login table is used here.
     */
    private DaoSession daoSession;
    /**
     * Used to read the stored session and, on code "306", to delete every Login row.
     */
    private LoginDao loginDao;
    /**
     * Replaced by the query result in onCreateView. Only its first element matters.
     */
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Stays "" when the Login table is empty, and that empty value is still sent in the request.
     */
    private String session = "";
    /**
     * Set by getInstance and read again from the arguments in onCreateView. The request sends it
     * as the "detailsid" parameter.
     */
    private String detailsid;

    /**
     * detailsid is kept in this field and in the argument bundle, so it survives recreation.
     * Create the fragment through this method before its view is built. A null detailsid is sent
     * as the text "null", since detailsid+"" turns null into that word.
     */
    public static FragmentTheParcelQuerySerch01 getInstance(String detailsid) {
        FragmentTheParcelQuerySerch01 sf = new FragmentTheParcelQuerySerch01();
        sf.detailsid = detailsid;
        Bundle args = new Bundle();
        // onCreateView reads the id back from this bundle. A fragment the system rebuilds with its
        // no-arg constructor keeps only the bundle, not the field.
        args.putString("detailsid", detailsid);
        sf.setArguments(args);
        return sf;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        view = inflater.inflate(R.layout.fragment_theparcelqueryserch02, container, false);
        dialogLoading=new HkDialogLoading(getActivity());
        // If an id is missing from this layout, the field is null. setText in onSucceed then
        // throws, the catch block handles it, and the user sees the parse-error toast.
        textViewName= (TextView)view.findViewById(R.id.textView_name);
        textViewCardNumber= (TextView)view.findViewById(R.id.textView_card_number);
        textViewCardType= (TextView)view.findViewById(R.id.textView_card_type);
        textViewCardAddress= (TextView)view.findViewById(R.id.textView_card_address);
        textViewContactName= (TextView)view.findViewById(R.id.textView_contact_name);
        tvResidence= (TextView)view.findViewById(R.id.tv_residence);
        textViewContactTel= (TextView)view.findViewById(R.id.textView_contact_tel);
        textViewCustomer= (TextView)view.findViewById(R.id.textView_customer);
        textViewCode= (TextView)view.findViewById(R.id.textView_code);
        textViewGCode= (TextView)view.findViewById(R.id.textView_g_code);
        textViewJCustomer= (TextView)view.findViewById(R.id.textView_j_customer);
        textViewCusStatus= (TextView)view.findViewById(R.id.textView_cus_status);
        textViewUser= (TextView)view.findViewById(R.id.textView_user);
        textViewTel= (TextView)view.findViewById(R.id.textView_tel);
        textViewAddress= (TextView)view.findViewById(R.id.textView_address);
        textViewNature= (TextView)view.findViewById(R.id.textView_nature);
        textViewArea= (TextView)view.findViewById(R.id.textView_area);
        textViewGroups= (TextView)view.findViewById(R.id.textView_groups);
        textViewBusinessLicense= (TextView)view.findViewById(R.id.textView_business_license);
        textViewLicenseStartdate= (TextView)view.findViewById(R.id.textView_license_startdate);
        textViewLicenseEnddate= (TextView)view.findViewById(R.id.textView_license_enddate);
        textViewStores= (TextView)view.findViewById(R.id.textView_stores);
        textViewTerminalType= (TextView)view.findViewById(R.id.textView_terminal_type);
        textViewMnemonicCode= (TextView)view.findViewById(R.id.textView_mnemonic_code);
        textViewCompany= (TextView)view.findViewById(R.id.textView_company);
        textViewDepartment= (TextView)view.findViewById(R.id.textView_department);
        textViewManager= (TextView)view.findViewById(R.id.textView_manager);
        textViewCodeNew= (TextView)view.findViewById(R.id.textView_code_new);
        textViewManagerTel= (TextView)view.findViewById(R.id.textView_manager_tel);
        textViewOrderType= (TextView)view.findViewById(R.id.textView_order_type);
        textViewOrderCycleType= (TextView)view.findViewById(R.id.textView_order_cycle_type);
        textViewOrderCycle= (TextView)view.findViewById(R.id.textView_order_cycle);
        textViewOrderTel= (TextView)view.findViewById(R.id.textView_order_tel);
        textViewSettlementType= (TextView)view.findViewById(R.id.textView_settlement_type);
        textViewBusinessstatus= (TextView)view.findViewById(R.id.textView_businessstatus);
        textViewSize= (TextView)view.findViewById(R.id.textView_size);
        textViewMarket= (TextView)view.findViewById(R.id.textView_market);
        textViewBusinessCircle= (TextView)view.findViewById(R.id.textView_business_circle);
        textViewIsclub= (TextView)view.findViewById(R.id.textView_isclub);
        textViewOrderArea= (TextView)view.findViewById(R.id.textView_order_area);
        textViewInvoiceType= (TextView)view.findViewById(R.id.textView_invoice_type);
        textViewInvoiceCustomerCode= (TextView)view.findViewById(R.id.textView_invoice_customer_code);
        textViewInvoiceCompany= (TextView)view.findViewById(R.id.textView_invoice_company);
        textViewIsFunctionShop= (TextView)view.findViewById(R.id.textView_is_function_shop);
        textViewIsChain= (TextView)view.findViewById(R.id.textView_is_chain);
        textViewChainType= (TextView)view.findViewById(R.id.textView_chain_type);
        textViewRemark= (TextView)view.findViewById(R.id.textView_remark);
        textViewSendRoute= (TextView)view.findViewById(R.id.textView_send_route);
        // Throws ClassCastException if this fragment is hosted by any activity other than
        // XuKeZhengDetail01Activity.
        xuKeZhengDetail01Activity= (XuKeZhengDetail01Activity)getActivity();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Loads every Login row. The first row is taken as the current login.
        zm_userList = loginDao.queryBuilder().list();
        // With no rows the session stays "", and the request still goes out with that empty
        // session.
        if (zm_userList.size() > 0) {
            session    = zm_userList.get(0).getmSession();
        }
        AppConfig.getInstance().getAppSecret();
        // Arguments are null only when the fragment was built without getInstance. The field then
        // keeps its value, which is null on a fresh instance and is sent as "null".
        if (getArguments() != null) {
            detailsid = getArguments().getString("detailsid");
        }
        // Sent on every view creation, after the views, session and detailsid are all ready. The
        // response handler depends on all three.
        selectdoubtexpressTask();
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Decodes the text after the first comma as Base64. For "header,payload" only "payload" is
     * decoded. A null string, a string with no comma, or bad Base64 throws inside the try, so null
     * is returned. If the bytes are not an image, decodeByteArray also gives null.
     */
    public Bitmap stringToBitmap(String string) {
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            // split drops the text after any second comma. For "a,b,c" only "b" is decoded.
            String a = string.split(",")[1];
            byte[] bitmapArray;
            bitmapArray = Base64.decode(a, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    private void selectdoubtexpressTask() {
        final String url;
        // Unix time in seconds, as text. The same string goes into check_app_time and into the
        // checksum, so both sides hash the same value.
        String time = System.currentTimeMillis()/1000+"";
        // All request fields travel as one JSON string named app_data, not as separate parameters.
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "1");
        map.put("detailsid", detailsid+"");
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        // The endpoint name is appended straight to the configured search base URL. The base must
        // therefore end in whatever separator the path needs.
        url= AppConfig.getInstance().getSerachUrl()+"search_detail";
        // app_data holds the session token, so only the url is logged
        MLog.i("1111",url);

        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data",    app_data.toString());
        request.add("check_app_time", time);
        // checksum = SHA-1(appSecret + MD5(app_data) + time). Take app_data "J" with MD5 m and
        // time t: the hash input is secret + m + t. Changing app_data or time after this line, or
        // changing the concatenation order, makes the sent values differ from what was signed.
        String checksum = Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + time);
        request.add("checksum", checksum);
            request.add("AppKey", AppConfig.getInstance().AppKey);
        // https
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        // Tags the request with the host activity, so cancelling by that sign also drops this
        // request.
        request.setCancelSign(xuKeZhengDetail01Activity);
        // The what value 0 is passed to every callback below, and none of them reads it.
        xuKeZhengDetail01Activity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile",response.get().toString());
                    // Each get call below throws JSONException on a missing key. The catch block
                    // turns that into the parse-error toast.
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile",jsonObject.toString());
                    // Compared as text, so the server may send either 200 or "200"; both give
                    // "200" after toString.
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        JSONArray data=jsonObject.getJSONArray("data");
                        // An empty data array leaves every view with its layout text.
                        if(data.length()>0){
                            // Only the first record is shown, even when the server returns more
                            // than one.
                            JSONObject json=data.getJSONObject(0);
                            // A JSON null becomes the text "null". A missing key throws here and
                            // stops the remaining fields, while views already set keep their new
                            // text.
                            textViewCustomer.setText(json.get("customer").toString().trim());
                            textViewCode.setText(json.get("code").toString().trim());
                            textViewGCode.setText(json.get("g_code").toString().trim());
                            textViewJCustomer.setText(json.get("j_customer").toString().trim());
                            textViewCusStatus.setText(json.get("cus_status").toString().trim());
                            textViewUser.setText(json.get("user").toString().trim());
                            textViewTel.setText(json.get("tel").toString().trim());
                            textViewAddress.setText(json.get("address").toString().trim());
                            textViewNature.setText(json.get("nature").toString().trim());
                            textViewArea.setText(json.get("area").toString().trim());
                            textViewGroups.setText(json.get("groups").toString().trim());
                            textViewBusinessLicense.setText(json.get("business_license").toString().trim());
                            textViewLicenseStartdate.setText(json.get("license_startdate").toString().trim());
                            textViewLicenseEnddate.setText(json.get("license_enddate").toString().trim());
                            textViewStores.setText(json.get("stores").toString().trim());
                            textViewTerminalType.setText(json.get("terminal_type").toString().trim());
                            textViewMnemonicCode.setText(json.get("mnemonic_code").toString().trim());
                            textViewCompany.setText(json.get("company").toString().trim());
                            textViewDepartment.setText(json.get("department").toString().trim());
                            textViewManager.setText(json.get("manager").toString().trim());
                            textViewCodeNew.setText(json.get("code_new").toString().trim());
                            textViewManagerTel.setText(json.get("manager_tel").toString().trim());
                            textViewOrderType.setText(json.get("order_type").toString().trim());
                            textViewOrderCycleType.setText(json.get("order_cycle_type").toString().trim());
                            textViewOrderCycle.setText(json.get("order_cycle").toString().trim());
                            textViewOrderTel.setText(json.get("order_tel").toString().trim());
                            textViewSettlementType.setText(json.get("settlement_type").toString().trim());
                            textViewBusinessstatus.setText(json.get("businessstatus").toString().trim());
                            textViewSize.setText(json.get("size").toString().trim());
                            textViewMarket.setText(json.get("market").toString().trim());
                            textViewBusinessCircle.setText(json.get("business_circle").toString().trim());
                            textViewIsclub.setText(json.get("isclub").toString().trim());
                            textViewOrderArea.setText(json.get("order_area").toString().trim());
                            textViewInvoiceType.setText(json.get("invoice_type").toString().trim());
                            textViewInvoiceCustomerCode.setText(json.get("invoice_customer_code").toString().trim());
                            textViewInvoiceCompany.setText(json.get("invoice_company").toString().trim());
                            textViewIsFunctionShop.setText(json.get("is_function_shop").toString().trim());
                            textViewIsChain.setText(json.get("is_chain").toString().trim());
                            textViewChainType.setText(json.get("chain_type").toString().trim());
                            textViewRemark.setText(json.get("remark").toString().trim());
                            textViewSendRoute.setText(json.get("send_route").toString().trim());
                        }
                    } else {
                        // Any code other than "200" shows the server's message first, and then
                        // checks for "306".
                        Util.showToast(getActivity(), message);
                        // 306: session expired, log in again
                        if ("306".equals(code)) {
                            // Deleting all Login rows means the next onCreateView finds no
                            // session. LoginActivity is started before the host activity is
                            // finished.
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    // Cancels the dialog on the normal path. The catch block cancels it on its
                    // own, since this line is skipped when an exception is thrown.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    // Shown for any exception thrown inside this handler, not only for bad JSON.
                    Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // The "updateTask" label only appears in the log line for unrecognised error
                // types.
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
                // Runs after onSucceed or onFailed, so the dialog also closes on any path that did
                // not cancel it.
                dialogLoading.cancel();
            }
        });
    }

    /**
     * Maps NoHttp's network error types to string resources, with the first matching instanceof
     * branch winning. Types it does not know are logged together with the updateTask label and get
     * the generic error toast.
     */
    public void exceptionMsg(Exception e, String updateTask) {
        if (e instanceof NetworkError) {// 网络不好
            Toast.makeText(getActivity(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {// 请求超时
            Toast.makeText(getActivity(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(getActivity(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {// URL是错的
            Toast.makeText(getActivity(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            Toast.makeText(getActivity(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(getActivity(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + updateTask);
            Toast.makeText(getActivity(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requestCode 1 combined with resultCode 0, which is Activity.RESULT_CANCELED, is
        // matched. Every other pair does nothing.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case 0:
                        data.getExtras();
                        break;
                }
                break;
        }
    }
}
