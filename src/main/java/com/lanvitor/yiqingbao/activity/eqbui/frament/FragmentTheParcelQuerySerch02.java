/*
 * Fetches one record by its detailsid from the server's search_detail endpoint and shows its
 * photo, name, card type, card address, card number, contact name and contact address. getInstance
 * or onCreate supplies detailsid, and onCreateView binds the views and loads the stored login. It
 * then calls selectdoubtexpressTask, which builds a JSON payload, signs it and queues it on the
 * host activity's request queue. The response listener fills the views or reports errors, and code
 * 306 clears the stored login and returns to LoginActivity. The host activity must be an
 * XuKeZhengDetail01Activity, because its requestQueue carries the call.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lianghanzhen.LazyFragmentPagerAdapter;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyItemClickListener;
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
 * Implements LazyFragmentPagerAdapter.Laziable so the lazy pager adapter can host it, and
 * MyItemClickListener with an empty onItemClick.
 */
public class FragmentTheParcelQuerySerch02 extends Fragment implements MyItemClickListener, LazyFragmentPagerAdapter.Laziable {
    private View view;
    private HkDialogLoading dialogLoading;
    /**
     * Sent as the detailsid request parameter. If it is null, the "" + concatenation sends the
     * literal text null.
     */
    private String detailsid;

    private ImageView id_photo;
    private TextView textView_name;
    private TextView textView_card_type;
    private TextView text_input_card_address;
    private TextView text_input_card_number;
    private TextView text_input_contact_name;
    private TextView text_input_contact_address;

    private XuKeZhengDetail01Activity xuKeZhengDetail01Activity;

    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Replaced by the full Login table query in onCreateView; only the first row is read.
     */
    private List<Login> zm_userList = new ArrayList<Login>();

    /**
     * These defaults stay in force when the Login table is empty: the session is sent blank and
     * role keeps "2".
     */
    private String session = "";
    private String role = "2";
    private String role_province = "";

    public FragmentTheParcelQuerySerch02() {

    }

    /**
     * detailsid is set on the field and in an arguments Bundle. A fragment rebuilt through the
     * no-arg constructor reads it back in onCreate.
     */
    public static FragmentTheParcelQuerySerch02 getInstance(String detailsid) {
        FragmentTheParcelQuerySerch02 fragment = new FragmentTheParcelQuerySerch02();
        fragment.detailsid = detailsid;
        Bundle args = new Bundle();
        args.putString("detailsid", detailsid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null for an instance built directly with the no-arg constructor, so
        // detailsid then keeps whatever was set on the field.
        if (getArguments() != null) {
            detailsid = getArguments().getString("detailsid");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the fragment_theparcelqueryserch01 layout; every findViewById below depends on
        // its ids.
        view = inflater.inflate(R.layout.fragment_theparcelqueryserch01, container, false);
        dialogLoading = new HkDialogLoading(getActivity());

        id_photo = (ImageView) view.findViewById(R.id.id_photo);
        textView_name = (TextView) view.findViewById(R.id.textView_name);
        textView_card_type= (TextView) view.findViewById(R.id.textView_card_type);

        text_input_card_address= (TextView) view.findViewById(R.id.text_input_card_address);
        text_input_card_number= (TextView) view.findViewById(R.id.text_input_card_number);
        text_input_contact_name= (TextView) view.findViewById(R.id.text_input_contact_name);
        text_input_contact_address= (TextView) view.findViewById(R.id.text_input_contact_address);

        dialogLoading = new HkDialogLoading(getActivity());

        // This cast throws ClassCastException under any other host activity, and the request below
        // needs this activity's requestQueue.
        xuKeZhengDetail01Activity = (XuKeZhengDetail01Activity) getActivity();

        //数据库
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // Without this size check, get(0) on an empty table would throw IndexOutOfBoundsException.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            role_province = zm_userList.get(0).getRole_province();
        }

        AppConfig.getInstance();
        AppConfig.getAppSecret();

        // The request is issued from onCreateView, so it runs again each time the view is
        // recreated.
        selectdoubtexpressTask();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    //名址信息查询
    private void selectdoubtexpressTask() {
        // Whole seconds since the epoch; for example 12345678 ms becomes 12345. The same string is
        // sent as check_app_time and used in the checksum.
        Long times = System.currentTimeMillis() / 1000;
        String check_app_time = "" + times;
        Map<String, String> app_data = new HashMap<>();

        app_data.put("type", "1");
        app_data.put("detailsid", "" + detailsid);
        app_data.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        app_data.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        app_data.put("session", session);
        // app_data_json must be the exact string sent as app_data, because the checksum below
        // hashes this same text.
        String app_data_json = ConvertJson.simpleMapToJsonStr(app_data);

        AppConfig.getInstance();
        String url = AppConfig.getSerachUrl() + "search_detail";
        MLog.i("1111", "" + url);
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data_json.toString());
        request.add("check_app_time", check_app_time);
        AppConfig.getInstance();
        // checksum = SHA-1 of (app secret + MD5 of the app_data JSON + check_app_time). The server
        // can only match it if all three parts are concatenated in this order.
        String sha_str = AppConfig.getAppSecret() + MD5Util.toMD5(app_data_json.toString()) + check_app_time;
        String checksum = Utils.getSha1(sha_str);
        request.add("checksum", checksum);

        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);

        // The custom socket factory is used only when SSLContextUtil returns a context; otherwise
        // the request uses NoHttp's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Uses the host activity as the request's cancel sign, so cancelling by that sign also
        // drops this request.
        request.setCancelSign(xuKeZhengDetail01Activity);
        // what is 0. The listener runs onStart, then onSucceed or onFailed, then onFinish, so the
        // dialog is cancelled in more than one place.
        xuKeZhengDetail01Activity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());

                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();

                    // code is compared as text, so a numeric 200 in the JSON also matches once
                    // toString turns it into "200".
                    if ("200".equals(code)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Only the first element of data is shown; an empty array leaves the views
                        // unchanged.
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                            // A blank img_base64 skips the image so the layout's default stays; a
                            // non-blank value goes through stringToBitmap, which can return null.
                            if (!"".equals(jsonObject1.get("img_base64").toString().trim())) {
                                id_photo.setImageBitmap(stringToBitmap(jsonObject1.get("img_base64").toString().trim()));
                            }
                            MLog.i("image", "");
                            textView_name.setText(jsonObject1.get("name").toString().trim());
                            textView_card_type.setText(jsonObject1.get("card_type").toString().trim());
                            text_input_card_address.setText(jsonObject1.get("card_address").toString().trim());

                            text_input_card_number.setText(jsonObject1.get("card_number").toString().trim());
                            text_input_contact_name.setText(jsonObject1.get("contact_name").toString().trim());

                            text_input_contact_address.setText(jsonObject1.get("contact_address").toString().trim());
                        }
                    } else {
                        Util.showToast(getActivity(), message);
                        // 306 deletes every stored Login row and opens LoginActivity, so the user
                        // must log in again; the server message has already been toasted.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    // Reached after both the 200 and the error branches. A missing key or
                    // malformed JSON jumps to the catch instead.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // exceptionMsg turns the failure type into a toast. The tag updateTask appears
                // only in the log line of its fallback branch.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
                // onFinish runs after either outcome, so the dialog closes even if an earlier
                // cancel was skipped.
                dialogLoading.cancel();
            }
        });
    }
    /**
     * 文字编译成图片
     */
    public Bitmap stringToBitmap(String string){
        // 将字符串转换成Bitmap类型
        Bitmap bitmap =null;
        try{
            byte[] bitmapArray;
            // Decodes only the text after the first comma. For "prefix,AAAA", split gives
            // ["prefix","AAAA"] and "AAAA" is decoded. Input with no comma throws
            // ArrayIndexOutOfBoundsException, which is caught and leaves null.
            bitmapArray = Base64.decode(string.split(",")[1],Base64.DEFAULT);
            // decodeByteArray returns null for bytes it cannot parse as an image, so callers can
            // receive null without an exception.
            bitmap =BitmapFactory.decodeByteArray(bitmapArray,0, bitmapArray.length);
        }catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The instanceof checks run in order, so the first matching type picks the toast. Any other
     * exception falls to the generic message and is logged with the caller's tag.
     */
    public void exceptionMsg(Exception exception, String tag) {
        if (exception instanceof NetworkError) {
            Toast.makeText(getActivity(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {
            Toast.makeText(getActivity(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {
            Toast.makeText(getActivity(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {
            Toast.makeText(getActivity(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(getActivity(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(getActivity(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            // exception must be non-null here, or toString throws NullPointerException.
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + tag);
            Toast.makeText(getActivity(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * No click handling happens here; the method exists only to satisfy MyItemClickListener.
     */
    @Override
    public void onItemClick(View view, int position) {
    }
}
