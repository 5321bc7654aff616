/*
 * Shows the details of one shop. onCreateView binds the views, initParams loads the stored login
 * session and builds a one-thread NoHttp queue, and interRequstData sends one signed GET for
 * detailsid. responseListener shows a loading dialog while the request runs. On code "200",
 * setResultValue copies the first data record into two pictures and the text views; any other code
 * goes to IntentLoginActivity. onDestroyView cancels the queue and releases the bindings.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.squareup.picasso.Picasso;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfoFragment extends Fragment{
    /**
     * Each view field is set by ButterKnife.bind in onCreateView and set to null again by
     * unbinder.unbind in onDestroyView, so it can only be used between those two calls.
     */
    @BindView(R.id.fragment_base_front_picture)
    ImageView baseFrontPicture;
    @BindView(R.id.fragment_base_back_picture)
    ImageView baseBackPicture;
    @BindView(R.id.fragment_base_company_nature)
    TextView baseCompanyNature;
    @BindView(R.id.fragment_base_group)
    TextView baseGroup;
    @BindView(R.id.fragment_base_isshop)
    TextView baseIsshop;
    @BindView(R.id.fragment_base_terminal_type)
    TextView baseTerminalType;
    /**
     * A new queue with one worker thread is created by initParams on each view creation and
     * stopped in onDestroyView.
     */
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    Unbinder unbinder;

    /**
     * detailsid is kept in the arguments Bundle and read back into the field. A null id is sent as the
     * text "null", because it is joined with "" in initRequestParams.
     */
    public static ShopInfoFragment getInstance(String Detailsid){
        // The field is set as well as the Bundle, but when Android recreates the fragment through
        // its no-argument constructor only the Bundle survives.
        ShopInfoFragment fragment = new ShopInfoFragment();
        fragment.detailsid=Detailsid;
        Bundle args = new Bundle();
        args.putString("detailsid", Detailsid);
        fragment.setArguments(args);
        return fragment;
    }
    private String detailsid;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_shop_info_view,container,false);
        unbinder = ButterKnife.bind(this, view);
        if (getArguments() != null) {
            detailsid = getArguments().getString("detailsid");
        }
        // initParams must run first: it creates requestQueue and loads session, and
        // interRequstData uses both.
        initParams();
        interRequstData();
        return view;
    }

    private void interRequstData(){
        Request request=initRequest();
        // The what value 1 is passed back to every listener callback, and each callback ignores
        // it.
        requestQueue.add(1,request,responseListener);
    }

    private DaoSession daoSession;
    private LoginDao loginDao;
    private String session="";//存储session
    /**
     * When no Login row is stored, these defaults stay: an empty session is sent and role keeps
     * "2".
     */
    private List<Login> zm_userList = new ArrayList<>();
    private String role= "2";
    private String role_province="";
    private void initParams() {
        dialogLoading = new HkDialogLoading(getActivity());
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList=loginDao.queryBuilder().list();
        // Only the first stored Login row is read; with an empty table nothing is overwritten.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            role_province=zm_userList.get(0).getRole_province();
        }
        AppConfig.getAppSecret();
        requestQueue= NoHttp.newRequestQueue(1);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests are dropped before the views are unbound, because setResultValue writes into
        // the bound views and unbind sets them to null.
        requestQueue.cancelAll();
        requestQueue.stop();
        dialogLoading.cancel();
        unbinder.unbind();
    }

    private Request initRequest() {
        // The time is converted to seconds, so 1700000000123 ms becomes "1700000000". The same
        // string is sent as check_app_time and hashed into the checksum.
        long CurrentTime = System.currentTimeMillis();
        long CurrentTimeToSeconds = CurrentTime / 1000;
        String check_app_time = "" + CurrentTimeToSeconds;
        String appData = ConvertJson.simpleMapToJsonStr(initRequestParams());
        Request request = null;
        request = NoHttp.createStringRequest(AppConfig.getSerachUrl() + "search_detail", RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", check_app_time);
        // The checksum is the SHA-1 of the app secret, then the MD5 of the app_data JSON, then the
        // seconds string, so app_data and check_app_time must be sent exactly as hashed here.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(appData.toString()) + check_app_time));
        // AppKey
        request.add("AppKey", AppConfig.AppKey);
        // The custom socket factory is applied only when SSLContextUtil returns a context;
        // otherwise the request keeps the default one.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        return request;
    }

    @NonNull
    private Map<String, String> initRequestParams() {
        // These five entries are serialised into the app_data JSON; type is always "1" and session
        // is the value loaded by initParams.
        Map<String, String> params = new HashMap<>();
        params.put("type","1");
        params.put("detailsid",""+detailsid);
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        return params;
    }

    OnResponseListener responseListener=new OnResponseListener() {
        @Override
        public void onStart(int what) {
            dialogLoading.show();
        }

        @Override
        public void onSucceed(int what, Response response) {
            try {
                // A parse failure, or a missing code or message key (JSONObject.get throws), goes
                // to the catch below and shows the parse-error toast.
                JSONObject object=new JSONObject(response.get().toString());
                MLog.i("photoFile", object.toString());
                String code=object.get("code").toString();
                String message=object.get("message").toString();
                // Only the exact string "200" counts as success; every other code goes to
                // IntentLoginActivity.
                if ("200".equals(code)) {
                    setResultValue(object);
                }else {
                    IntentLoginActivity(code,message);
                }
                dialogLoading.cancel();
            } catch(Exception e){
                e.printStackTrace();
                dialogLoading.cancel();
                Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailed(int what, Response response) {
            // The dialog is cancelled in onSucceed, onFailed and onFinish, so it closes whichever
            // path the response takes.
            dialogLoading.cancel();
        }

        @Override
        public void onFinish(int what) {
            dialogLoading.cancel();
        }
    };

    @BindView(R.id.fragment_base_mnemonic_code)
    TextView baseMnemonicCode;
    @BindView(R.id.fragment_base_company)
    TextView baseCompany;
    @BindView(R.id.fragment_base_department)
    TextView baseDepartment;
    @BindView(R.id.fragment_base_manager)
    TextView baseManager;
    @BindView(R.id.fragment_basecode_new)
    TextView basecodeNew;
    @BindView(R.id.fragment_baseorder_type)
    TextView baseorderType;
    @BindView(R.id.fragment_baseorder_cycle)
    TextView baseorderCycle;
    @BindView(R.id.fragment_baseorder_tel)
    TextView baseorderTel;
    @BindView(R.id.fragment_basesettlement_type)
    TextView basesettlementType;
    @BindView(R.id.fragment_basebusinessstatus)
    TextView basebusinessstatus;
    @BindView(R.id.fragment_basemarket)
    TextView basemarket;
    @BindView(R.id.fragment_basebusiness_circle)
    TextView basebusinessCircle;
    @BindView(R.id.fragment_baseisclub)
    TextView baseisclub;
    @BindView(R.id.fragment_baseorder_area)
    TextView baseorderArea;
    @BindView(R.id.fragment_baseinvoice_type)
    TextView baseinvoiceType;
    @BindView(R.id.fragment_baseinvoice_customer_code)
    TextView baseinvoiceCustomerCode;
    @BindView(R.id.fragment_baseinvoice_company)
    TextView baseinvoiceCompany;
    @BindView(R.id.fragment_baseis_function_shop)
    TextView baseisFunctionShop;
    @BindView(R.id.fragment_baseis_chain)
    TextView baseisChain;
    @BindView(R.id.fragment_basechain_type)
    TextView basechainType;
    @BindView(R.id.fragment_basesend_route)
    TextView basesendRoute;
    private void setResultValue(JSONObject object) throws JSONException {
        // Only the first element of data is shown, and an empty array leaves every view as
        // inflated. Every key read below must exist, or JSONObject.get throws and the catch in
        // onSucceed shows the error toast.
        JSONArray shuzu = object.getJSONArray("data");
        int shuzu_count = shuzu.length();
        if (shuzu_count > 0) {
            JSONObject shop_info = shuzu.getJSONObject(0);
            String image = shop_info.get("image").toString().trim();
            String photo = shop_info.get("photo").toString().trim();
            String url_head = shop_info.get("url_head").toString().trim();
            // photo goes to the front picture (type 1) and image to the back one, each prefixed
            // with url_head.
            setPicture(url_head+photo, 1);
            setPicture(url_head+image, 2);
            baseCompanyNature.setText(name(shop_info.get("nature").toString().trim()));
            baseGroup.setText(name(shop_info.get("groups").toString().trim()));
            baseIsshop.setText(name(shop_info.get("stores").toString().trim()));
            baseTerminalType.setText(name(shop_info.get("terminal_type").toString().trim()));
            baseMnemonicCode.setText(name(shop_info.get("mnemonic_code").toString().trim()));
            baseCompany.setText(name(shop_info.get("company").toString().trim()));
            baseDepartment.setText(name(shop_info.get("department").toString().trim()));
            // The text is the manager, two spaces, then the telephone in parentheses; for example
            // manager "X" and tel "123" give "X  (123)".
            baseManager.setText(name(shop_info.get("manager").toString().trim())+"  ("+name(shop_info.get("manager_tel").toString().trim()+")"));
            basecodeNew.setText(name(shop_info.get("code_new").toString().trim()));
            baseorderType.setText(name(shop_info.get("order_type").toString().trim())+"  ("+name(shop_info.get("order_cycle_type").toString().trim()+")"));
            baseorderCycle.setText(name(shop_info.get("order_cycle").toString().trim()));
            baseorderTel.setText(name(shop_info.get("order_tel").toString().trim()));
            basesettlementType.setText(name(shop_info.get("settlement_type").toString().trim()));
            basebusinessstatus.setText(name(shop_info.get("businessstatus").toString().trim()));
            basemarket.setText(name(shop_info.get("market").toString().trim()));
            basebusinessCircle.setText(name(shop_info.get("business_circle").toString().trim()));
            baseisclub.setText(name(shop_info.get("isclub").toString().trim()));
            baseorderArea.setText(name(shop_info.get("order_area").toString().trim()));
            baseinvoiceType.setText(name(shop_info.get("invoice_type").toString().trim()));
            baseinvoiceCustomerCode.setText(name(shop_info.get("invoice_customer_code").toString().trim()));
            baseinvoiceCompany.setText(name(shop_info.get("invoice_company").toString().trim()));
            baseisFunctionShop.setText(name(shop_info.get("is_function_shop").toString().trim()));
            baseisChain.setText(name(shop_info.get("is_chain").toString().trim()));
            basechainType.setText(name(shop_info.get("chain_type").toString().trim()));
            basesendRoute.setText(name(shop_info.get("send_route").toString().trim()));
        }
    }

    /**
     * Returns "无" for null, the literal text "null" (what toString gives for a JSON null) and the
     * empty string; any other value is returned unchanged.
     */
    private String name(String ww) {
        String pp = "";
        if (ww == null || "null".equals(ww) || ww.equals("null") || ww.equals("")) {
            pp = "无";
        } else {
            pp = ww;
        }
        return pp;
    }
    /**
     * The server message is always shown. Code "306" also deletes every stored Login row, opens
     * LoginActivity and finishes the host activity, so the next request needs a fresh login.
     */
    private void IntentLoginActivity(String code,String message) {
        Util.showToast(getActivity(), message);
        if ("306".equals(code)) {
            loginDao.deleteAll();
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();

        }
    }

    /**
     * type 1 targets the front picture and any other value the back one; the default drawable is
     * shown while loading and when loading fails.
     */
    private void setPicture(String pictureUrl, int type) {
        Picasso.with(MainApplication.getInstance())
                .load(pictureUrl)
                .placeholder(R.drawable.default_picture)
                .error(R.drawable.default_picture)
                .into(type == 1 ? baseFrontPicture : baseBackPicture);

    }
}
