/*
 * Shows one shop's details, fetched from the server. On view creation the fragment reads the first
 * stored login row for the session, builds a signed GET request carrying the detail id, and queues
 * it on a one-thread NoHttp queue. The shared responseListener shows a loading dialog while the
 * request runs. On code 200 it fills the two pictures and the text views from the reply's data
 * object; on any other code it shows the server message, and on code 306 it also clears the login
 * table and returns to the login screen. Views must be bound before the request is queued, and
 * onDestroyView unbinds them and cancels and stops the queue.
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

import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfo01Fragment extends Fragment {
    /**
     * Id of the record to show. getInstance sets it, and onCreateView rereads it from the
     * arguments, so a fragment that the framework recreates from its arguments still has it.
     */
    private String detailsid;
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

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; after that every
     * bound view field is null.
     */
    Unbinder unbinder;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Keeps its empty default when the login table has no row, and the request is then sent with
     * an empty session.
     */
    private String session = "";
    private List<Login> zm_userList = new ArrayList<Login>();
    private String role = "2";
    private String role_province = "";

    /**
     * detailsid is stored on the field and in arguments. It is read only when the request
     * parameters are built in onCreateView.
     */
    public static ShopInfo01Fragment getInstance(String detailsid) {
        ShopInfo01Fragment fragment = new ShopInfo01Fragment();
        fragment.detailsid = detailsid;
        Bundle args = new Bundle();
        args.putString("detailsid", detailsid);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before the request is queued, because the response path writes to the
        // bound fields.
        View view = inflater.inflate(R.layout.fragment_shop_info_view, container, false);
        unbinder = ButterKnife.bind(this, view);
        if (getArguments() != null) {
            detailsid = getArguments().getString("detailsid");
        }
        //初始化参数
        initParams();
        //初始化请求信息
        interRequstData();
        return view;
    }

    /**
     * Uses request id 1. responseListener ignores the id, so it would only matter if more requests
     * shared this queue.
     */
    private void interRequstData() {
        Request<String> stringRequest = initRequest();
        /**
         * 这里需要三个参数：
         * 1. 请求id，请求的唯一标识
         * 2. 请求对象
         * 3. 响应回调监听
         */
        requestQueue.add(1, stringRequest, responseListener);
    }

    /**
     * Must run before interRequstData, which needs requestQueue. Any response also uses
     * dialogLoading and loginDao, which are set here.
     */
    private void initParams() {
        dialogLoading = new HkDialogLoading(getActivity());
        //读取登录表数据
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // Only the first Login row is read; any further rows are ignored.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            role_province = zm_userList.get(0).getRole_province();
        }
        //初始化请求
        AppConfig.getAppSecret();
        // The queue has a thread pool of size one, so requests on it run one at a time.
        requestQueue = NoHttp.newRequestQueue(1);
    }

    @Override
    public void onDestroyView() {
        // Unbinding comes before the queue is stopped. A reply delivered afterwards finds
        // getView() null in onSucceed and returns without touching views.
        super.onDestroyView();
        unbinder.unbind();
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    /**
     * 加载数据
     */
    OnResponseListener<String> responseListener = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {
            dialogLoading.show();
        }

        @Override
        public void onSucceed(int responseWhat, Response<String> response) {
            // setResultValue writes to bound views, and the error path needs an Activity, so a
            // reply that arrives after the view is gone or the fragment is detached is dropped
            // here.
            if (getView() == null || getActivity() == null) {
                return;
            }
            try {
                //返回数据
                JSONObject json = new JSONObject(response.get().toString());
                MLog.i("photoFile", json.toString());
                // Any exception in this block, such as a missing "code", "message" or data key,
                // ends in the catch, which closes the dialog and shows a parse-error toast.
                String code = json.get("code").toString();
                String message = json.get("message").toString();
                if ("200".equals(code)) {
                    setResultValue(json);
                } else {//判断是否跳转登录界面
                    IntentLoginActivity(code, message);
                }
                dialogLoading.cancel();
            } catch (Exception e) {
                e.printStackTrace();
                dialogLoading.cancel();
                Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void onFailed(int responseWhat, Response<String> response) {
            dialogLoading.cancel();
        }

        @Override
        public void onFinish(int responseWhat) {
            dialogLoading.cancel();
        }

    };

    @NonNull
    private Request<String> initRequest() {
        String timestamp = "" + (System.currentTimeMillis() / 1000);
        String params = ConvertJson.simpleMapToJsonStr(initRequestParams());
        // 接口名为：search_data-my_data_details,请求类型为GET
        Request<String> stringRequest = NoHttp.createStringRequest(AppConfig.Url + "search_data-my_data_details", RequestMethod.GET);
        stringRequest.add("app_data", params.toString());
        stringRequest.add("check_app_time", timestamp);
        stringRequest.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(params.toString()) + timestamp));
        stringRequest.add("AppKey", AppConfig.AppKey);
        // Uses the SSL context from SSLContextUtil when it returns one; otherwise the request
        // keeps the library's default socket factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            stringRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        return stringRequest;
    }

    @NonNull
    private Map<String, String> initRequestParams() {
        Map<String, String> map = new HashMap<>();
        map.put("datatype", "2");
        map.put("detailsid", detailsid + "");
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        return map;
    }

    /**
     * A data object with ten or fewer keys is skipped, and the views keep their previous text.
     * Both picture URLs are image_head plus a file name: photo goes to the front view and image to
     * the back view. data.get throws if any listed key is absent, which sends the caller into its
     * catch.
     */
    private void setResultValue(JSONObject json) throws JSONException {
        JSONObject data = json.getJSONObject("data");
        if (data.length() > 10) {
            String image = data.get("image").toString().trim();
            String photo = data.get("photo").toString().trim();
            String image_head = data.get("image_head").toString().trim();
            setPicture(image_head + photo, 1);
            setPicture(image_head + image, 2);
            baseCompanyNature.setText(name(data.get("nature").toString().trim()));//单位性质
            baseGroup.setText(name(data.get("groups").toString().trim()));//组织
            baseIsshop.setText(name(data.get("stores").toString().trim()));//是否是店面
            baseTerminalType.setText(name(data.get("terminal_type").toString().trim()));//终端类型
            baseMnemonicCode.setText(name(data.get("mnemonic_code").toString().trim()));//助记码
            baseCompany.setText(name(data.get("company").toString().trim()));//公司
            baseDepartment.setText(name(data.get("department").toString().trim()));//部门
            // Joins two values with two spaces. For example, manager "X" with an empty manager_tel
            // shows "X  (无)".
            baseManager.setText(name(data.get("manager").toString().trim()) + "  (" + name(data.get("manager_tel").toString().trim()) + ")");//经营者
            basecodeNew.setText(name(data.get("code_new").toString().trim()));//新编码
            baseorderType.setText(name(data.get("order_type").toString().trim())+"  (" +name(data.get("order_cycle_type").toString().trim())+")");//订货方式
            baseorderCycle.setText(name(data.get("order_cycle").toString().trim()));//订货周期
            baseorderTel.setText(name(data.get("order_tel").toString().trim()));//订货电话
            basesettlementType.setText(name(data.get("settlement_type").toString().trim()));//结算方式
            basebusinessstatus.setText(name(data.get("businessstatus").toString().trim()));//经营状态
            basemarket.setText(name(data.get("market").toString().trim()));//所属市场
            basebusinessCircle.setText(name(data.get("business_circle").toString().trim()));//商圈
            baseisclub.setText(name(data.get("isclub").toString().trim()));//是否是会员
            baseorderArea.setText(name(data.get("order_area").toString().trim()));//订货区域
            baseinvoiceType.setText(name(data.get("invoice_type").toString().trim()));//开票形式
            baseinvoiceCustomerCode.setText(name(data.get("invoice_customer_code").toString().trim()));//开票客户号
            baseinvoiceCompany.setText(name(data.get("invoice_company").toString().trim()));//开票公司
            baseisFunctionShop.setText(name(data.get("is_function_shop").toString().trim()));//是否功能店
            baseisChain.setText(name(data.get("is_chain").toString().trim()));//是否连锁
            basechainType.setText(name(data.get("chain_type").toString().trim()));//连锁类型
            basesendRoute.setText(name(data.get("send_route").toString().trim()));//送货线路
        }
    }

    /**
     * Maps null, the text "null" (what JSONObject.NULL gives from toString) and the empty string
     * to "无", and returns anything else unchanged. Callers trim first, so a value of only spaces
     * also shows "无".
     */
    private String name(String number) {
        if (number == null || "null".equals(number) || "null" == number || "".equals(number)) {
            return "无";
        } else {
            return number;
        }
    }

    /**
     * 判断是否跳转登录界面
     *
     * @param code
     * @param message
     */
    private void IntentLoginActivity(String code, String message) {
        Util.showToast(getActivity(), message);
        if ("306".equals(code)) {//跳转登录界面
            loginDao.deleteAll();
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        }
    }

    /**
     * type 1 loads into the front picture and any other value into the back picture. The default
     * drawable shows while the image loads and stays if loading fails.
     */
    private void setPicture(String Url, int type) {
        Picasso.with(MainApplication.getInstance()).load(Url).placeholder
                (R.drawable.default_picture).error(R.drawable.default_picture).into(type == 1 ? baseFrontPicture : baseBackPicture);
    }

}
