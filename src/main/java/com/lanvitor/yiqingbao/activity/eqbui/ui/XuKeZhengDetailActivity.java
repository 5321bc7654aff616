/*
 * Shows the detail screen for one record in two stages. Values passed in the launching Intent fill
 * the upper views right away. Then a signed GET request to the search server's search_detail
 * endpoint, keyed by the Intent's id and the stored login session, fills the remaining views from
 * the first element of the response's data array. onCreate binds the views, reads the session,
 * fills the Intent fields and starts the request, in that order. The response listener updates the
 * views, shows toasts on errors, and on code 306 clears stored logins and opens LoginActivity.
 * onDestroy cancels the request through the cancel sign it was given.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvitor.yiqingbao.activity.LoginActivity;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state beyond its bound views and request inputs, so every visit re-reads the Intent and
 * asks the server again for the detail fields.
 */
public class XuKeZhengDetailActivity extends AppCompatActivity {
    /**
     * ButterKnife fills these fields in onCreate. The photo and the views from here down to
     * textViewSpecialClass take their text from Intent extras, and the views from textViewCustomer
     * to textViewSendRoute take it from the server response.
     */
    @BindView(R.id.id_photo)
    ImageView idPhoto;
    @BindView(R.id.textView_name)
    TextView textViewName;
    @BindView(R.id.textView_card_number)
    TextView textViewCardNumber;
    @BindView(R.id.textView_card_type)
    TextView textViewCardType;
    @BindView(R.id.textView_card_address)
    TextView textViewCardAddress;
    @BindView(R.id.textView_contact_name)
    TextView textViewContactName;
    @BindView(R.id.textView_contact_tel)
    TextView textViewContactTel;
    @BindView(R.id.textView_contact_address)
    TextView textViewContactAddress;
    @BindView(R.id.textView_license)
    TextView textViewLicense;
    @BindView(R.id.textView_special_class)
    TextView textViewSpecialClass;
    /**
     * Each view from here to textViewSendRoute is filled from the same-named key of the first
     * object in the response's data array.
     */
    @BindView(R.id.textView_customer)
    TextView textViewCustomer;
    @BindView(R.id.textView_code)
    TextView textViewCode;
    @BindView(R.id.textView_g_code)
    TextView textViewGCode;
    @BindView(R.id.textView_j_customer)
    TextView textViewJCustomer;
    @BindView(R.id.textView_cus_status)
    TextView textViewCusStatus;
    @BindView(R.id.textView_user)
    TextView textViewUser;
    @BindView(R.id.textView_tel)
    TextView textViewTel;
    @BindView(R.id.textView_address)
    TextView textViewAddress;
    @BindView(R.id.textView_nature)
    TextView textViewNature;
    @BindView(R.id.textView_area)
    TextView textViewArea;
    @BindView(R.id.textView_groups)
    TextView textViewGroups;
    @BindView(R.id.textView_business_license)
    TextView textViewBusinessLicense;
    @BindView(R.id.textView_license_startdate)
    TextView textViewLicenseStartdate;
    @BindView(R.id.textView_license_enddate)
    TextView textViewLicenseEnddate;
    @BindView(R.id.textView_standby_tel1)
    TextView textViewStandbyTel1;
    @BindView(R.id.textView_standby_tel2)
    TextView textViewStandbyTel2;
    @BindView(R.id.textView_cigarette_area_j)
    TextView textViewCigaretteAreaJ;
    @BindView(R.id.textView_cigarette_area_l)
    TextView textViewCigaretteAreaL;
    @BindView(R.id.textView_cigarette_area_p)
    TextView textViewCigaretteAreaP;
    @BindView(R.id.textView_shop_number)
    TextView textViewShopNumber;
    @BindView(R.id.textView_average_age)
    TextView textViewAverageAge;
    @BindView(R.id.textView_education)
    TextView textViewEducation;
    @BindView(R.id.textView_stores)
    TextView textViewStores;
    @BindView(R.id.textView_terminal_type)
    TextView textViewTerminalType;
    @BindView(R.id.textView_mnemonic_code)
    TextView textViewMnemonicCode;
    @BindView(R.id.textView_company)
    TextView textViewCompany;
    @BindView(R.id.textView_department)
    TextView textViewDepartment;
    @BindView(R.id.textView_manager)
    TextView textViewManager;
    @BindView(R.id.textView_code_new)
    TextView textViewCodeNew;
    @BindView(R.id.textView_manager_tel)
    TextView textViewManagerTel;
    @BindView(R.id.textView_order_type)
    TextView textViewOrderType;
    @BindView(R.id.textView_order_cycle_type)
    TextView textViewOrderCycleType;
    @BindView(R.id.textView_order_cycle)
    TextView textViewOrderCycle;
    @BindView(R.id.textView_order_tel)
    TextView textViewOrderTel;
    @BindView(R.id.textView_settlement_type)
    TextView textViewSettlementType;
    @BindView(R.id.textView_businessstatus)
    TextView textViewBusinessstatus;
    @BindView(R.id.textView_size)
    TextView textViewSize;
    @BindView(R.id.textView_market)
    TextView textViewMarket;
    @BindView(R.id.textView_business_circle)
    TextView textViewBusinessCircle;
    @BindView(R.id.textView_isclub)
    TextView textViewIsclub;
    @BindView(R.id.textView_order_area)
    TextView textViewOrderArea;
    @BindView(R.id.textView_invoice_type)
    TextView textViewInvoiceType;
    @BindView(R.id.textView_invoice_customer_code)
    TextView textViewInvoiceCustomerCode;
    @BindView(R.id.textView_invoice_company)
    TextView textViewInvoiceCompany;
    @BindView(R.id.textView_bank_original_number)
    TextView textViewBankOriginalNumber;
    @BindView(R.id.textView_bank_original)
    TextView textViewBankOriginal;
    @BindView(R.id.textView_tax_num)
    TextView textViewTaxNum;
    @BindView(R.id.textView_is_function_shop)
    TextView textViewIsFunctionShop;
    @BindView(R.id.textView_is_chain)
    TextView textViewIsChain;
    @BindView(R.id.textView_chain_type)
    TextView textViewChainType;
    @BindView(R.id.textView_remark)
    TextView textViewRemark;
    @BindView(R.id.textView_is_big_customers)
    TextView textViewIsBigCustomers;
    @BindView(R.id.textView_is_online_payment)
    TextView textViewIsOnlinePayment;
    @BindView(R.id.textView_step)
    TextView textViewStep;
    @BindView(R.id.textView_g_level)
    TextView textViewGLevel;
    @BindView(R.id.textView_send_route)
    TextView textViewSendRoute;
    @BindView(R.id.tv_residence)
    TextView tvResidence;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.tv_car)
    TextView tvCar;

    /**
     * Shown when the request starts. Cancelled in onSucceed, onFailed and onFinish, so one request
     * may cancel it more than once.
     */
    private HkDialogLoading dialogLoading;
    /**
     * The application-wide NoHttp queue. Requests added here carry this activity as their cancel
     * sign.
     */
    private RequestQueue requestQueue;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * The empty list is replaced by the query result in onCreate, so its initial value is never
     * read.
     */
    private List<Login> zm_userList = new ArrayList<Login>();
    /**
     * Stays "" when no Login row is stored. It is then sent as an empty session value rather than
     * omitted.
     */
    private String session = "";
    /**
     * Copied from the "id" extra and sent to the server as detailsid.
     */
    private String detailsid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xu_ke_zheng_detail);
        // Relies on the theme supplying a support action bar. The up arrow enabled here arrives as
        // android.R.id.home in onOptionsItemSelected.
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        // Binding must follow setContentView so the ids resolve. Any use of a bound field before
        // this line would see null.
        ButterKnife.bind(this);
        dialogLoading = new HkDialogLoading(XuKeZhengDetailActivity.this);
        requestQueue = MainApplication.getmRequestQueue();

        // Only the first stored Login row's session is used. With no rows, session keeps its
        // default "".
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();

        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }

        // Every extra read below is dereferenced with toString, so the caller must put all of
        // these keys into the Intent.
        Intent intent = getIntent();
        detailsid = intent.getStringExtra("id").toString().trim();

        // Decodes the photo only when the extra is non-empty after trimming. If decoding fails,
        // stringToBitmap returns null and the ImageView is given a null bitmap.
        if (!"".equals(intent.getStringExtra("img_base64").toString().trim())) {
            idPhoto.setImageBitmap(stringToBitmap(intent.getStringExtra("img_base64").toString().trim()));
        }
        textViewName.setText(intent.getStringExtra("name").toString().trim());
        textViewCardNumber.setText(intent.getStringExtra("card_number").toString().trim());
        textViewCardType.setText(intent.getStringExtra("card_type").toString().trim());
        textViewCardAddress.setText(intent.getStringExtra("card_address").toString().trim());
        textViewContactName.setText(intent.getStringExtra("contact_name").toString().trim());
        textViewContactTel.setText(intent.getStringExtra("contact_tel").toString().trim());
        textViewContactAddress.setText(intent.getStringExtra("contact_address").toString().trim());
        textViewLicense.setText(intent.getStringExtra("license").toString().trim());
        textViewSpecialClass.setText(intent.getStringExtra("special_class").toString().trim());

        // Must run after session and detailsid are assigned, because the request body is built
        // from both fields.
        selectdoubtexpressTask(); // 加载详情信息

    }


    /**
     * Expects text of the form "head,body" and Base64-decodes only the part after the first comma
     * with DEFAULT flags. For "head,body,more", only "body" is decoded. Without any comma, split
     * yields one element, and indexing [1] throws inside the try, so the method returns null. It
     * also returns null when BitmapFactory cannot decode the bytes.
     */
    public Bitmap stringToBitmap(String string) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(string.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }


    /**
     * Builds one signed detail request and wires its listener to the views. It reads the detailsid
     * and session fields, so it belongs after onCreate has set them.
     */
    private void selectdoubtexpressTask() {
        // Whole seconds since the epoch as text, e.g. 12345678 ms gives "12345". The same string
        // is sent as check_app_time and mixed into the checksum.
        String times = System.currentTimeMillis() / 1000L + "";
        // These parameters are serialized into one JSON string that travels as app_data. The type
        // value is fixed at "1".
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("detailsid", "" + detailsid);
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        String line_data = ConvertJson.simpleMapToJsonStr(map);

        AppConfig mAppConfig = AppConfig.getInstance();
        // The endpoint is the configured search base URL with "search_detail" appended directly,
        // so the base must already end with any needed separator.
        String url = mAppConfig.getSerachUrl() + "search_detail";
        MLog.i("1111", url);

        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", line_data.toString());
        request.add("check_app_time", times);
        mAppConfig = AppConfig.getInstance();
        // The checksum is SHA-1 over the app secret, then the MD5 of the exact app_data string,
        // then the timestamp, in that order. The receiver can only match it if app_data and
        // check_app_time arrive exactly as sent here.
        request.add("checksum", Utils.getSha1(mAppConfig.getAppSecret() + MD5Util.toMD5(line_data.toString()) + times));
        mAppConfig = AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);

        // When SSLContextUtil yields a context, its socket factory is used for HTTPS. When it
        // yields null, the request keeps NoHttp's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }


        // Tagging with this activity lets onDestroy's cancelBySign(this) drop the request together
        // with the screen.
        request.setCancelSign(this);
        // The what value 0 is not read by any callback, since this queue call carries a single
        // request.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    // JSONObject.get throws when a key is missing. So a body without "code" or
                    // "message" goes to the catch block and its parse-error toast.
                    JSONObject json = new JSONObject(response.get().toString());

                    MLog.i("photoFile", json.toString());

                    String code = json.get("code").toString();
                    String mess = json.get("message").toString();

                    // Only code "200" with a non-empty data array changes the views. An empty
                    // array leaves them as they were, and the dialog is still cancelled below.
                    if ("200".equals(code)) {
                        JSONArray array = json.getJSONArray("data");
                        if (array.length() > 0) {
                            // Every key read below must be present in this object, or get throws
                            // part-way. Views set before the missing key keep their new text,
                            // while later ones stay unchanged. A JSON null value arrives as
                            // JSONObject.NULL and is shown as the text "null".
                            JSONObject data = array.getJSONObject(0);
                            textViewCustomer.setText(data.get("customer").toString().trim());
                            textViewCode.setText(data.get("code").toString().trim());
                            textViewGCode.setText(data.get("g_code").toString().trim());
                            textViewJCustomer.setText(data.get("j_customer").toString().trim());
                            textViewCusStatus.setText(data.get("cus_status").toString().trim());
                            textViewUser.setText(data.get("user").toString().trim());
                            textViewTel.setText(data.get("tel").toString().trim());
                            textViewAddress.setText(data.get("address").toString().trim());
                            textViewNature.setText(data.get("nature").toString().trim());
                            textViewArea.setText(data.get("area").toString().trim());
                            textViewGroups.setText(data.get("groups").toString().trim());
                            textViewBusinessLicense.setText(data.get("business_license").toString().trim());
                            textViewLicenseStartdate.setText(data.get("license_startdate").toString().trim());
                            textViewLicenseEnddate.setText(data.get("license_enddate").toString().trim());
                            textViewStandbyTel1.setText(data.get("standby_tel1").toString().trim());
                            textViewStandbyTel2.setText(data.get("standby_tel2").toString().trim());
                            textViewCigaretteAreaJ.setText(data.get("cigarette_area_j").toString().trim());
                            textViewCigaretteAreaL.setText(data.get("cigarette_area_l").toString().trim());
                            textViewCigaretteAreaP.setText(data.get("cigarette_area_p").toString().trim());
                            textViewShopNumber.setText(data.get("shop_number").toString().trim());
                            textViewAverageAge.setText(data.get("average_age").toString().trim());
                            textViewEducation.setText(data.get("education").toString().trim());
                            textViewStores.setText(data.get("stores").toString().trim());
                            textViewTerminalType.setText(data.get("terminal_type").toString().trim());
                            textViewMnemonicCode.setText(data.get("mnemonic_code").toString().trim());
                            textViewCompany.setText(data.get("company").toString().trim());
                            textViewDepartment.setText(data.get("department").toString().trim());
                            textViewManager.setText(data.get("manager").toString().trim());
                            textViewCodeNew.setText(data.get("code_new").toString().trim());
                            textViewManagerTel.setText(data.get("manager_tel").toString().trim());
                            textViewOrderType.setText(data.get("order_type").toString().trim());
                            textViewOrderCycleType.setText(data.get("order_cycle_type").toString().trim());
                            textViewOrderCycle.setText(data.get("order_cycle").toString().trim());
                            textViewOrderTel.setText(data.get("order_tel").toString().trim());
                            textViewSettlementType.setText(data.get("settlement_type").toString().trim());
                            textViewBusinessstatus.setText(data.get("businessstatus").toString().trim());
                            textViewSize.setText(data.get("size").toString().trim());
                            textViewMarket.setText(data.get("market").toString().trim());
                            textViewBusinessCircle.setText(data.get("business_circle").toString().trim());
                            textViewIsclub.setText(data.get("isclub").toString().trim());
                            textViewOrderArea.setText(data.get("order_area").toString().trim());
                            textViewInvoiceType.setText(data.get("invoice_type").toString().trim());
                            textViewInvoiceCustomerCode.setText(data.get("invoice_customer_code").toString().trim());
                            textViewInvoiceCompany.setText(data.get("invoice_company").toString().trim());
                            textViewBankOriginalNumber.setText(data.get("bank_original_number").toString().trim());
                            textViewBankOriginal.setText(data.get("bank_original").toString().trim());
                            textViewTaxNum.setText(data.get("tax_num").toString().trim());
                            textViewIsFunctionShop.setText(data.get("is_function_shop").toString().trim());
                            textViewIsChain.setText(data.get("is_chain").toString().trim());
                            textViewChainType.setText(data.get("chain_type").toString().trim());
                            textViewRemark.setText(data.get("remark").toString().trim());
                            textViewIsBigCustomers.setText(data.get("is_big_customers").toString().trim());
                            textViewIsOnlinePayment.setText(data.get("is_online_payment").toString().trim());
                            textViewStep.setText(data.get("step").toString().trim());
                            textViewGLevel.setText(data.get("g_level").toString().trim());
                            textViewSendRoute.setText(data.get("send_route").toString().trim());
                        }
                    } else {
                        // Any code other than "200" shows the server's message. Code "306" also
                        // deletes all stored Login rows, so the next screen that reads them finds
                        // no session. It then opens LoginActivity and finishes this screen.
                        Util.showToast(XuKeZhengDetailActivity.this, mess);
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(XuKeZhengDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(XuKeZhengDetailActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // The failure cause is mapped to a toast by exceptionMsg. The tag "updateTask"
                // only shows up in the log when the cause is not one of the recognised types.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
                // NoHttp calls onFinish after onSucceed or onFailed, so the dialog is cancelled
                // here even if an earlier path skipped its cancel.
                dialogLoading.cancel();
            }
        });
    }


    /**
     * Maps a NoHttp failure to a user-facing toast. tag is only used in the log for unrecognised
     * exceptions. Each exception matches at most one branch, in the order written.
     */
    public void exceptionMsg(Exception exception, String tag) {
        // instanceof checks run top to bottom. A subclass of a listed type takes the first branch
        // it matches.
        if (exception instanceof NetworkError) { // 网络不好
            Toast.makeText(XuKeZhengDetailActivity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) { // 请求超时
            Toast.makeText(XuKeZhengDetailActivity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) { // 找不到服务器
            Toast.makeText(XuKeZhengDetailActivity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) { // URL错误
            Toast.makeText(XuKeZhengDetailActivity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) { // 没有缓存
            Toast.makeText(XuKeZhengDetailActivity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(XuKeZhengDetailActivity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            // Unrecognised causes are logged with the caller's tag before the generic toast, so
            // the log line is the only record of which call failed.
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + tag);
            Toast.makeText(XuKeZhengDetailActivity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Handles the up arrow enabled in onCreate by closing this screen. Other items fall
            // through to the superclass.
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any request still tagged with this activity, so its listener does not update the
        // views or dialog of a destroyed screen.
        requestQueue.cancelBySign(this);
        finish();
    }
}
