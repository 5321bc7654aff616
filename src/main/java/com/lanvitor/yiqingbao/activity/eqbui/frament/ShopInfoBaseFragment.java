/*
 * Shows the details of one shop record, looked up by id. When the view is created, the fragment
 * binds the layout fields, reads the saved login session from the local database and sends one
 * signed GET request for that id. The response listener shows a loading dialog while the request
 * runs. On a reply with code 200 it copies the first record's text fields into the views and loads
 * the portrait and two card images. Any other code shows the server's message, and code 306 also
 * clears stored logins and returns to the login screen; destroying the view unbinds the fields and
 * shuts the request queue down.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfoBaseFragment extends Fragment {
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
     * Id of the record to show; set by getInstance, read back from the arguments in onCreateView,
     * then sent as the detailsid request parameter.
     */
    private String detailsid;

    Unbinder unbinder;
    private LoginDao loginDao;
    private DaoSession daoSession;
    private HkDialogLoading dialogLoading;

    private RequestQueue requestQueue;    //请求队列

    /**
     * Session token copied from the first stored login; stays empty when no login row exists and
     * is then sent empty in the request.
     */
    private String session = "";
    private List<Login> zm_userList = new ArrayList<>();
    private String role = "2";
    private String role_province = "";

    /**
     * detailsid is also stored in the arguments, so a fragment recreated by the system still
     * carries its id into the request.
     */
    public static ShopInfoBaseFragment getInstance(String detailsid) {
        ShopInfoBaseFragment shopInfoBaseFragment = new ShopInfoBaseFragment();
        shopInfoBaseFragment.detailsid = detailsid;
        Bundle args = new Bundle();
        args.putString("detailsid", detailsid);
        shopInfoBaseFragment.setArguments(args);
        return shopInfoBaseFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_base_view, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Arguments take precedence over the field, so a fragment rebuilt by the system without
        // getInstance still has its id.
        if (getArguments() != null) {
            detailsid = getArguments().getString("detailsid");
        }

        // initParams must run before interRequstData: it creates the request queue and loads the
        // session the request needs, and the views are already bound so a reply can fill them.
        initParams();
        interRequstData();
        return view;
    }

    private void interRequstData() {
        Request<String> getRequest = initRequest();

        // The what value 1 is passed back to every listener callback; none of them read it.
        requestQueue.add(1, getRequest, responseListener);
    }

    private Request<String> initRequest() {
        String app_data = "";
        // Unix time in whole seconds as text, e.g. 12345678 ms becomes "12345"; it is both sent
        // and mixed into the checksum, so both uses must share this one value.
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        app_data = ConvertJson.simpleMapToJsonStr(initRequestParams());


        Request<String> mRequest = NoHttp.createStringRequest(AppConfig.getInstance().getSerachUrl() + "search_detail", RequestMethod.GET);
        mRequest.add("app_data", app_data.toString());

        mRequest.add("check_app_time", check_app_time);
        // checksum = SHA-1 of app secret + MD5 of the exact app_data string + the same time
        // string, so changing app_data or check_app_time after this line would make the checksum
        // no longer match.
        mRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        String key = AppConfig.AppKey;
        mRequest.add("AppKey", key);
        // The custom SSL context is applied only when one is returned; otherwise the request keeps
        // its default socket factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();

        if (sslContext != null) {
            mRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        return mRequest;
    }

    @NonNull
    private Map<String, String> initRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("detailsid", "" + detailsid);
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        return params;
    }

    private void initParams() {
        dialogLoading = new HkDialogLoading(getActivity());

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored login is used; with no rows, session stays empty and role keeps
        // its default.
        zm_userList = loginDao.queryBuilder().list();

        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            role_province = zm_userList.get(0).getRole_province();

        }

        AppConfig.getInstance().getAppSecret();
        // A queue with one worker thread, so requests added to it run one at a time.
        requestQueue = NoHttp.newRequestQueue(1);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, then cancels pending requests and stops the queue; a new
        // queue is created on the next onCreateView.
        unbinder.unbind();
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    /**
     * 回调对象，接受请求结果
     */
    OnResponseListener<String> responseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            dialogLoading.show();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {

            try {
                JSONObject jsonObject = new JSONObject(response.get().toString());
                MLog.i("photoFile", jsonObject.toString());
                String code = jsonObject.get("code").toString();
                String message = jsonObject.get("message").toString();
                // code is compared as text, so both a numeric 200 and the string "200" match.
                if ("200".equals(code)) {
                    setResultValue(jsonObject);

                } else {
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
        public void onFailed(int what, Response<String> response) {
            // Only hides the dialog; no message is shown for a network failure.
            dialogLoading.cancel();

        }

        @Override
        public void onFinish(int what) {
            dialogLoading.cancel();
        }
    };

    /**
     * Shows the server message for every non-200 code; only 306 also deletes all stored logins,
     * opens the login screen and finishes the host activity.
     */
    private void IntentLoginActivity(String code, String message) {
        Util.showToast(getActivity(), message);
        if ("306".equals(code)) {
            loginDao.deleteAll();
            Intent it = new Intent(getActivity(), LoginActivity.class);
            startActivity(it);
            getActivity().finish();
        }
    }


    private void setResultValue(JSONObject jsonObject) throws JSONException {

        // getJSONArray throws if data is missing or not an array; an empty array leaves every view
        // unchanged, and only the first element is ever shown.
        JSONArray jsonArray = jsonObject.getJSONArray("data");
        if (jsonArray.length() > 0) {
            JSONObject jb = jsonArray.getJSONObject(0);
            // Each value goes through get().toString(), so a missing key throws JSONException,
            // while a JSON null shows as the text "null".
            customerName.setText(jb.get("customer").toString().trim());
            customerLicense.setText(jb.get("code").toString().trim());
            customerLegal.setText(jb.get("user").toString().trim());
            customerJiancheng.setText(jb.get("j_customer").toString().trim());
            baseState.setText(jb.get("cus_status").toString().trim());
            basePhone.setText(jb.get("tel").toString().trim());
            baseArea.setText(jb.get("area").toString().trim());
            baseSize.setText(jb.get("size").toString().trim());
            baseAddress.setText(jb.get("address").toString().trim());
            baseIdnumber.setText(jb.get("card_number").toString().trim());
            baseName.setText(jb.get("name").toString().trim());
            baseType.setText(jb.get("card_type").toString().trim());
            baseConnectPerson.setText(jb.get("contact_name").toString().trim());
            baseIdAddress.setText(jb.get("card_address").toString().trim());
            baseCurrentAddress.setText(jb.get("contact_address").toString().trim());

            String url_head = jb.get("url_head").toString().trim();
            String img_base64 = jb.get("img_base64").toString().trim();

            // The two card sides are URLs loaded by Picasso; an empty one leaves that image view
            // as the layout set it.
            String idcard_face = jb.get("idcard_face").toString().trim();
            String idcard_back = jb.get("idcard_back").toString().trim();


            // An empty or undecodable string leaves the layout's own image in place.
            Bitmap headBitmap = "".equals(img_base64) ? null : stringToBitmap(img_base64);
            if (headBitmap != null) {
                baseHeadPicture.setImageBitmap(headBitmap);
            }

            if (!"".equals(idcard_face)) {
                setPicture(idcard_face, 1);
            }
            if (!"".equals(idcard_back)) {
                setPicture(idcard_back, 2);
            }
        }
    }

    /**
     * id 1 targets the front card view and any other value the back; both show default_picture
     * while loading and if loading fails.
     */
    private void setPicture(String url, int id) {
        if (id == 1) {
            Picasso.with(MainApplication.getInstance())
                    .load(url)
                    .placeholder(R.drawable.default_picture)   //加载过程中显示的图片
                    .error(R.drawable.default_picture)   //如果加载失败显示的图片
                    .into(baseFrontPicture);

        } else {
            Picasso.with(MainApplication.getInstance())
                    .load(url)
                    .placeholder(R.drawable.default_picture)   //加载过程中显示的图片
                    .error(R.drawable.default_picture)   //如果加载失败显示的图片
                    .into(baseBackPicture);

        }

    }


    /**
     * Splits on commas and Base64-decodes only the second piece, so input shaped like
     * "header,payload" works; input without a comma, bad Base64, or bytes that are not an image
     * all give null instead of an exception.
     */
    public Bitmap stringToBitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {

            String[] st = string.split(",");

            byte[] bitmapArray;
            bitmapArray = Base64.decode(st[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
