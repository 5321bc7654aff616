/*
 * Shows the details of one shop, chosen by the id given to getInstance, and fills labels and
 * pictures from a server reply. When the view is created, the views are bound and the first stored
 * login record supplies the session. One signed GET request is then queued. Its listener shows a
 * loading dialog, then either fills the views from the reply's data object or, for a non-200 code,
 * shows the message. For code 306 it also clears stored logins and opens the login screen.
 * onDestroyView unbinds the views and cancels and stops the queue.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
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

/**
 * A simple {@link Fragment} subclass.
 */
public class ShopInfoBase01Fragment extends Fragment {

    @BindView(R.id.fragment_customer_name)
    TextView customerName;
    @BindView(R.id.fragment_customer_license)
    TextView customerLicense;
    @BindView(R.id.fragment_customer_legal)
    TextView customerLegal;
    @BindView(R.id.fragment_customer_jiancheng)
    TextView customerJiancheng;
    @BindView(R.id.fragment_base_state)
    TextView baseState;
    @BindView(R.id.fragment_base_tel)
    TextView basePhone;
    @BindView(R.id.fragment_base_area)
    TextView baseArea;
    @BindView(R.id.fragment_base_size)
    TextView baseSize;
    @BindView(R.id.fragment_base_address)
    TextView baseAddress;
    @BindView(R.id.fragment_base_idnumber)
    TextView baseIdnumber;
    @BindView(R.id.fragment_base_name)
    TextView baseName;
    @BindView(R.id.fragment_base_type)
    TextView baseType;
    @BindView(R.id.fragment_base_connect_person)
    TextView baseConnectPerson;
    @BindView(R.id.fragment_base_head_picture)
    ImageView baseHeadPicture;
    @BindView(R.id.fragment_base_id_address)
    TextView baseIdAddress;
    @BindView(R.id.fragment_base_current_address)
    TextView baseCurrentAddress;
    @BindView(R.id.fragment_base_front_picture)
    ImageView baseFrontPicture;
    @BindView(R.id.fragment_base_back_picture)
    ImageView baseBackPicture;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, so the bound
     * views can be used only between those two calls.
     */
    Unbinder unbinder;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Stays empty when no login record is stored, and is then sent as an empty session value.
     */
    private String session = "";
    private HkDialogLoading dialogLoading;
    /**
     * Replaced by the query result in initParams; only element 0 is read.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private RequestQueue requestQueue;
    private String detailsid;//店铺ID
    /**
     * Default kept when no login record exists; otherwise overwritten from the first record.
     */
    private String role="2";
    private String role_province="";

    public ShopInfoBase01Fragment() {
        // Required empty public constructor
    }

    /**
     * Sets detailsid directly and also stores it in the arguments bundle. The id therefore
     * survives when the system recreates the fragment through the empty constructor, because
     * onCreate reads it back.
     */
    public static ShopInfoBase01Fragment getInstance(String detailsid) {
        ShopInfoBase01Fragment shopInfoBase01Fragment=new ShopInfoBase01Fragment();
        shopInfoBase01Fragment.detailsid=detailsid;
        Bundle args = new Bundle();
        args.putString("detailsid", detailsid);
        shopInfoBase01Fragment.setArguments(args);
        return shopInfoBase01Fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built without getInstance; detailsid then
        // stays null and is sent as the text "null" by initRequestParams.
        if (getArguments() != null) {
            detailsid = getArguments().getString("detailsid");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_shop_base_view, container, false);
        // Binding must come before the request, because the listener writes into these views.
        // initParams must run before interRequstData because it creates the queue and loads the
        // session.
        unbinder = ButterKnife.bind(this, view);
        initParams();
        interRequstData();
        return view;
    }

    private void interRequstData(){
        Request<String> request = initRequest();
        // The value 1 is handed back as what to each listener callback.
        requestQueue.add(1, request, responseListener);
    }

    private Request initRequest() {
        // Whole seconds as text, for example 12345678 ms becomes "12345".
        String app_check_time=System.currentTimeMillis()/1000+"";

        String appData = ConvertJson.simpleMapToJsonStr(initRequestParams());
        Request<String> request = NoHttp.createStringRequest(AppConfig.Url + "search_data-my_data_details", RequestMethod.GET);
        request.add("app_data",appData.toString());
        request.add("check_app_time",app_check_time);
        // The checksum is Utils.getSha1 of the app secret, the MD5Util.toMD5 of the exact app_data
        // JSON and the same timestamp, joined in that order. Changing appData or the time after
        // this point would make the checksum disagree with the values sent.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + app_check_time));
        request.add("AppKey",AppConfig.getInstance().AppKey);
        // The custom socket factory is applied only when SSLContextUtil returns a context;
        // otherwise the request keeps its default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        return request;
    }

    @NonNull
    private Map<String, String> initRequestParams() {
        Map<String, String> params = new HashMap<>();
        // datatype is fixed at 2 for this request. Every value is a string because the map is
        // turned into JSON text by ConvertJson.
        params.put("datatype","2");
        params.put("detailsid",""+detailsid);
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        return params;
    }
    private void initParams() {
        dialogLoading=new HkDialogLoading(getActivity());

        daoSession= GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Reads every stored Login row; only the first one, if any, supplies session and roles.
        zm_userList=loginDao.queryBuilder().list();
        if (zm_userList.size()>0){
            session=zm_userList.get(0).getmSession();
            role=zm_userList.get(0).getRole();
            role_province=zm_userList.get(0).getRole_province();
        }

        AppConfig.getInstance().getAppSecret();
        // A queue with one worker, so its requests run one at a time.
        requestQueue = NoHttp.newRequestQueue(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The views are already nulled at this point; cancelling and stopping the queue drops the
        // pending request together with the view.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    /**
     * Shared by the single request. onStart shows the dialog, and every other callback cancels it,
     * so a success is followed by a second cancel in onFinish.
     */
    OnResponseListener responseListener=new OnResponseListener() {
        @Override
        public void onStart(int what) {
            dialogLoading.show();
        }

        @Override
        public void onSucceed(int what, Response response) {
            try {
                JSONObject json=new JSONObject(response.get().toString());
                MLog.i("photoFile",json.toString());
                // code is compared as text, so a numeric 200 in the JSON also matches after
                // toString.
                String code=json.get("code").toString();
                String message=json.get("message").toString();
                if ("200".equals(code)){
                    setResultValue(json);
                }else {
                        IntentLoginActivity(code,message);
                }

                dialogLoading.cancel();
            } catch (Exception e) {
                e.printStackTrace();
                dialogLoading.cancel();
                Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailed(int what, Response response) {
            dialogLoading.cancel();
        }

        @Override
        public void onFinish(int what) {
            dialogLoading.cancel();
        }
    };

    private void IntentLoginActivity(String code,String message){
        Util.showToast(getActivity(), message);
        // Only code 306 logs the user out: all stored logins are deleted before the login screen
        // opens and the hosting activity finishes. Other codes only show the message.
        if ("306".equals(code)) {
            loginDao.deleteAll();
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        }
    }

    private void setResultValue(JSONObject json) throws JSONException {
        JSONObject jsonObject=json.getJSONObject("data");
        // The views are filled only when data has more than 10 keys; a smaller object leaves every
        // view unchanged. Each get throws JSONException for a missing key, which stops the
        // remaining assignments and reaches the catch in onSucceed.
        if (jsonObject.length() > 10) {

            customerName.setText(jsonObject.get("customer").toString().trim());
            customerLicense.setText(jsonObject.get("code").toString().trim());
            customerLegal.setText(jsonObject.get("user").toString().trim());
            customerJiancheng.setText(jsonObject.get("j_customer").toString().trim());
            baseState.setText(jsonObject.get("cus_status").toString().trim());
            basePhone.setText(jsonObject.get("tel").toString().trim());
            baseArea.setText(jsonObject.get("area").toString().trim());
            baseSize.setText(jsonObject.get("size").toString().trim());
            baseAddress.setText(jsonObject.get("address").toString().trim());
            baseIdnumber.setText(jsonObject.get("card_number").toString().trim());
            // The same user value also fills customerLegal above.
            baseName.setText(jsonObject.get("user").toString().trim());
            baseType.setText(jsonObject.get("card_type").toString().trim());
            baseConnectPerson.setText(jsonObject.get("contact_name").toString().trim());
            baseIdAddress.setText(jsonObject.get("card_address").toString().trim());
            baseCurrentAddress.setText(jsonObject.get("contact_address").toString().trim());


            // An empty string is not decoded, so the view stays as laid out.
            if (!"".equals(jsonObject.get("img_base64").toString().trim())){
                Bitmap headBitmap = stringToBitmap(jsonObject.get("img_base64").toString().trim());
                if (headBitmap != null) {
                    baseHeadPicture.setImageBitmap(headBitmap);
                } else {
                    baseHeadPicture.setImageResource(R.drawable.default_picture);
                }
            }
            // idcard_back is read only when idcard_face exists; if it is missing then, get throws.
            if (jsonObject.has("idcard_face")){
                String idcard_face=jsonObject.get("idcard_face").toString().trim();
                String idcard_back=jsonObject.get("idcard_back").toString().trim();
                if (!"".equals(idcard_face)){
                    // type 1 selects the front image view; any other value selects the back one.
                    setPicture(idcard_face, 1);
                }
                if (!"".equals(idcard_back)){
                    setPicture(idcard_back, 2);
                }
            }
        }
    }

    //设置图片
    private void setPicture(String base64Str,int type) {
        // The placeholder shows while loading, and the same drawable replaces it if loading fails.
        Picasso.with(MainApplication.getInstance()).load(base64Str).placeholder(R.drawable.default_picture).error(R.drawable.default_picture).into(type==1?baseFrontPicture:baseBackPicture);
    }

    /**
     * 将base64字符串解码为Bitmap
     *
     */
    public Bitmap stringToBitmap(String base64Code) {
        Bitmap bitmap = null;
        try{
            byte[] bitmapArray;
            // Keeps only the piece between the first and second comma, for example "a,b,c" gives
            // "b". A string with no comma throws ArrayIndexOutOfBoundsException, which is caught
            // and yields null, so the caller shows the default picture.
            base64Code = base64Code.split(",")[1];
            bitmapArray = Base64.decode(base64Code, Base64.DEFAULT);
            // decodeByteArray returns null for bytes it cannot read as an image, which also leads
            // the caller to the default picture.
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        }catch (Exception e){
            e.printStackTrace();
            bitmap=null;
        }

        return bitmap;
    }
}
