/*
 * Loads one customer record by customerid from the "unlicensed-get_unlicensed_customer_details"
 * endpoint on every onResume and fills the text views, ID-card images, shop photos and a
 * two-column grid of extra photos. It also writes the received values into the "wuzheng"
 * SharedPreferences file. AddKeYiRenYuanTask later reads part of them back to build the
 * "unlicensed-update_unlicensed" request. Both requests are signed the same way and go through the
 * host WuZhengDetailActivity's requestQueue. onCreateView clears the preferences file and the
 * later fetch refills it, so the fetch must finish before anything reads those keys. Session,
 * province and phone come from the first Login row in the GreenDao database.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.lianghanzhen.LazyFragmentPagerAdapter;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.WuZhengRecyclerViewAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.AddWuZhengPhotoActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ImagePagerActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.WuZhengDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.WuZhengZhengJianActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.eqbui.wuzhengui.AddWuZhengHuActivity;
import com.lanvitor.yiqingbao.activity.eqbui.wuzhengui.WuZhengChuLiActivity;
import com.lanvitor.yiqingbao.activity.eqbui.wuzhengui.WuZhengMapAddressActivity;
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

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.http.ProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment must be hosted by WuZhengDetailActivity, because onCreateView casts getActivity()
 * to it and the requests use its requestQueue. It implements Laziable so LazyFragmentPagerAdapter
 * can treat it as a lazily created page.
 */
@SuppressLint("ValidFragment")
public class WuZheng01Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable {
    private View rootView;
    private TextView tv_zhongdui, tv_xiugai_wuzhengjingyinghu,
            text_lingshouhuxingming, tv_message_all_tel, tv_caijiriqi,
            tv_jignyingdizhi, tv_jingweidu, tv_chilijieguo, tv_jiaoyuecishu,
            tv_fuheyuanyin, tv_xiugai_zuobiao, tv_xiugai_dianpuxiuxi,
            tv_xiugai_dianpuxiuxi_qita, tv_xiugai_shenfenxinxi,
            no_conform, yes_conform, no_conform1, yes_conform1,
            tv_message_chushengriqi, tv_message_all_idnumber,
            tv_message_all_name, tv_message_mingzu,
            tv_message_all_sign_department, tv_message_all_address,
            tv_message_all_effitive_date, tv_skip, tv_remark;
    private Button bt_next;
    /**
     * session and province start as "" so the requests still carry a value when no Login row
     * exists. The other strings stay null until something assigns them.
     */
    private String session = "", province = "",
            customerid, startdate, val_date, enddate, name, sex, nation,
            birthdata, idcard, card_address, agencies, tel, handle_result, picdata, collect_user;
    private ImageView iv_message_all_frond, iv_message_all_back,
            iv_message_all_mentou, iv_message_all_dianmian, iv_message_all_head;
    /**
     * Set from the last "store" type picture in the response. A tap on the store photo opens it
     * full screen.
     */
    private String storeUrl;
    /**
     * Set from the last "bar" type picture in the response. A tap on the second shop photo opens
     * it full screen.
     */
    private String barUrl;
    /**
     * This same list object is handed to the grid adapter. The fetch clears and refills it in
     * place, then calls notifyDataSetChanged, so it must not be replaced by a new list.
     */
    private List<String> listUrl = new ArrayList<String>();
    private HkDialogLoading dialogLoading;
    private LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * All Login rows. Only the first one is read, for session, province and phone.
     */
    private List<Login> zm_userList = new ArrayList<Login>();
    private WuZhengRecyclerViewAdapter normalRecyclerViewAdapter;
    /**
     * Handle to the private "wuzheng" preferences file. The fetch mirrors the record into it and
     * AddKeYiRenYuanTask reads from it.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * The host activity. Its public status field is written before other screens are opened, and
     * its requestQueue runs both network calls.
     */
    private WuZhengDetailActivity anJianTabActivity;
    private LinearLayout layout_shenfenzheng, layout_mingzu;
    /**
     * Compared with "7" in onCreateView to decide whether the options menu appears. The edit click
     * handlers overwrite it with "WuZhengDetailActivity1".
     */
    private String flag = "";
    /**
     * Serialized to JSON into picdata when bt_next is pressed.
     */
    private List<HashMap<String, String>> pic_data = new ArrayList<HashMap<String, String>>();
    /**
     * flag and customerid are also kept in the arguments Bundle, so a fragment the system
     * recreates through the no-arg constructor gets them back in onCreate.
     */
    public static WuZheng01Fragment getInstance(String flag, String customerid) {
        WuZheng01Fragment sf = new WuZheng01Fragment();
        // The fields are set directly and also saved in the Bundle. onCreate reads the same values
        // back from the Bundle.
        sf.flag = flag;
        sf.customerid = customerid;
        Bundle args = new Bundle();
        args.putString("flag", flag);
        args.putString("customerid", customerid);
        sf.setArguments(args);
        return sf;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null only when the fragment was built without getInstance. In that
        // case flag keeps "" and customerid stays null.
        if (getArguments() != null) {
            flag = getArguments().getString("flag");
            customerid = getArguments().getString("customerid");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the layout_* attributes on the layout's root element
        // are not applied. The fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_wuzheng, null);
        // For flag "7" setHasOptionsMenu is not called, so the main_wuzhengadd menu and its
        // menu_chuli action do not appear.
        if (!"7".equals(flag)) {
            setHasOptionsMenu(true);
        }
        dialogLoading = new HkDialogLoading(getActivity());
        // Throws ClassCastException if the fragment is placed in any other activity.
        anJianTabActivity = (WuZhengDetailActivity) getActivity();
        //按钮
        bt_next = (Button) rootView.findViewById(R.id.bt_next);
        //中队
        tv_zhongdui = (TextView) rootView.findViewById(R.id.tv_zhongdui);
        //无证经营户
        tv_xiugai_wuzhengjingyinghu = (TextView) rootView.findViewById(R.id.tv_xiugai_wuzhengjingyinghu);
        //领售户信息
        //联系人姓名
        text_lingshouhuxingming = (TextView) rootView.findViewById(R.id.text_lingshouhuxingming);
        //联系电话
        tv_message_all_tel = (TextView) rootView.findViewById(R.id.tv_message_all_tel);
        //采集日期
        tv_caijiriqi = (TextView) rootView.findViewById(R.id.tv_caijiriqi);
        //经营地址
        tv_jignyingdizhi = (TextView) rootView.findViewById(R.id.tv_jignyingdizhi);
        //经纬度
        tv_jingweidu = (TextView) rootView.findViewById(R.id.tv_jingweidu);
        //处理结果
        tv_chilijieguo = (TextView) rootView.findViewById(R.id.tv_chilijieguo);
        //交货存次数
        tv_jiaoyuecishu = (TextView) rootView.findViewById(R.id.tv_jiaoyuecishu);
        //不符合原因
        tv_fuheyuanyin = (TextView) rootView.findViewById(R.id.tv_fuheyuanyin);
        //采集地址修改
        tv_xiugai_zuobiao = (TextView) rootView.findViewById(R.id.tv_xiugai_zuobiao);
        //店铺修改
        tv_xiugai_dianpuxiuxi = (TextView) rootView.findViewById(R.id.tv_xiugai_dianpuxiuxi);
        //其他图片修改
        tv_xiugai_dianpuxiuxi_qita = (TextView) rootView.findViewById(R.id.tv_xiugai_dianpuxiuxi_qita);
        //身份信息修改
        tv_xiugai_shenfenxinxi = (TextView) rootView.findViewById(R.id.tv_xiugai_shenfenxinxi);
        //是否符合条件
        no_conform = (TextView) rootView.findViewById(R.id.no_conform);
        yes_conform = (TextView) rootView.findViewById(R.id.yes_conform);
        //是否符合条件1
        no_conform1 = (TextView) rootView.findViewById(R.id.no_conform1);
        yes_conform1 = (TextView) rootView.findViewById(R.id.yes_conform1);
        //出生日期
        tv_message_chushengriqi = (TextView) rootView.findViewById(R.id.tv_message_chushengriqi);
        //身份证号码
        tv_message_all_idnumber = (TextView) rootView.findViewById(R.id.tv_message_all_idnumber);
        //姓名
        tv_message_all_name = (TextView) rootView.findViewById(R.id.tv_message_all_name);
        //民族
        tv_message_mingzu = (TextView) rootView.findViewById(R.id.tv_message_mingzu);
        //签发机关
        tv_message_all_sign_department = (TextView) rootView.findViewById(R.id.tv_message_all_sign_department);
        //有效期
        tv_message_all_effitive_date = (TextView) rootView.findViewById(R.id.tv_message_all_effitive_date);
        //身份证地址
        tv_message_all_address = (TextView) rootView.findViewById(R.id.tv_message_all_address);
        //备注信息
        tv_remark = (TextView) rootView.findViewById(R.id.tv_remark);
        // Every view creation wipes the "wuzheng" file before onResume fetches again. Without
        // this, keys written only in some cases, such as customer_userid when the user array is
        // non-empty, would keep the previous record's values.
        sharedPreferences = getActivity().getSharedPreferences("wuzheng",
                Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear().commit();

        iv_message_all_frond = (ImageView) rootView.findViewById(R.id.iv_message_all_frond);
        iv_message_all_back = (ImageView) rootView.findViewById(R.id.iv_message_all_back);
        iv_message_all_mentou = (ImageView) rootView.findViewById(R.id.iv_message_all_mentou);
        iv_message_all_dianmian = (ImageView) rootView.findViewById(R.id.iv_message_all_dianmian);
        iv_message_all_head = (ImageView) rootView.findViewById(R.id.iv_message_all_head111);
        dialogLoading = new HkDialogLoading(getActivity());
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With no stored login the session stays "" and collect_user stays null. The fetch still
        // runs with an empty session value.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
            collect_user = zm_userList.get(0).getmPhone();
        }
        startdate = DateUtils.getFirstDayOfMonth();
        enddate = DateUtils.getDefaultDay();
        layout_shenfenzheng = (LinearLayout) rootView.findViewById(R.id.layout_shenfenzheng);
        layout_mingzu = (LinearLayout) rootView.findViewById(R.id.layout_mingzu);
        // Each edit link sets flag, marks the host status as "WuZheng01Fragment" and opens an edit
        // screen with the extra flag "WuZhengDetailActivity". When the user comes back, onResume
        // fetches again, so the edited record is shown.
        tv_xiugai_wuzhengjingyinghu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = "WuZhengDetailActivity1";
                anJianTabActivity.status = "WuZheng01Fragment";
                Intent intent = new Intent(getActivity(),
                        AddWuZhengHuActivity.class);
                intent.putExtra("flag", "WuZhengDetailActivity");
                startActivity(intent);
            }
        });
        tv_xiugai_zuobiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = "WuZhengDetailActivity1";
                anJianTabActivity.status = "WuZheng01Fragment";
                Intent intent = new Intent(getActivity(),
                        WuZhengMapAddressActivity.class);
                intent.putExtra("flag", "WuZhengDetailActivity");
                startActivity(intent);
            }
        });
        // This link and the shop-information link below both open AddWuZhengPhotoActivity with the
        // same extra.
        tv_xiugai_dianpuxiuxi_qita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = "WuZhengDetailActivity1";
                anJianTabActivity.status = "WuZheng01Fragment";
                Intent intent = new Intent(getActivity(),
                        AddWuZhengPhotoActivity.class);
                intent.putExtra("flag", "WuZhengDetailActivity");
                startActivity(intent);
            }
        });
        tv_xiugai_dianpuxiuxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = "WuZhengDetailActivity1";
                anJianTabActivity.status = "WuZheng01Fragment";
                Intent intent = new Intent(getActivity(),
                        AddWuZhengPhotoActivity.class);
                intent.putExtra("flag", "WuZhengDetailActivity");
                startActivity(intent);
            }
        });
        // The identity-information link opens WuZhengZhengJianActivity with the same extra.
        tv_xiugai_shenfenxinxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = "WuZhengDetailActivity1";
                anJianTabActivity.status = "WuZheng01Fragment";
                Intent intent = new Intent(getActivity(),
                        WuZhengZhengJianActivity.class);
                intent.putExtra("flag", "WuZhengDetailActivity");
                startActivity(intent);
            }
        });
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_qita);
        recyclerView.addItemDecoration(new MarginDecoration(getActivity()));
        // The extra ("other") photos appear in a grid of two columns with MarginDecoration
        // spacing. The adapter gets listUrl and the mode string "2".
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        normalRecyclerViewAdapter = new WuZhengRecyclerViewAdapter(getActivity(), listUrl, "2");
        recyclerView.setAdapter(normalRecyclerViewAdapter);
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The replaceAll pattern "\\\\" is a regex for one literal backslash, so every
                // backslash is removed from the JSON. For example, a\/b becomes a/b before
                // AddKeYiRenYuanTask sends picdata.
                picdata = ConvertJson.list2json(pic_data).replaceAll("\\\\", "");
                AddKeYiRenYuanTask();
            }
        });
        tv_skip = (TextView) rootView.findViewById(R.id.tv_skip);
        // The next button is removed from the layout, since GONE takes no space. The skip text is
        // hidden but keeps its space, since INVISIBLE still takes part in layout.
        bt_next.setVisibility(View.GONE);
        tv_skip.setVisibility(View.INVISIBLE);
        iv_message_all_mentou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Skipped when storeUrl equals "". Otherwise storeUrl is shown as a one-item image
                // pager starting at index 0.
                if (!"".equals(storeUrl)) {
                    // 图片浏览界面
                    List<String> mendianUrl = new ArrayList<String>();
                    mendianUrl.add(storeUrl);
                    Intent intent = new Intent(getActivity(),
                            ImagePagerActivity.class);
                    // ArrayList is Serializable, and the cast selects the putExtra(String,
                    // Serializable) overload.
                    intent.putExtra("image_urls", (Serializable) mendianUrl);
                    intent.putExtra("image_index", 0);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivity(intent);
                }
            }
        });
        // Same as the store photo tap, but it shows barUrl.
        iv_message_all_dianmian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!"".equals(barUrl)) {
                    // 图片浏览界面
                    List<String> mendianUrl = new ArrayList<String>();
                    mendianUrl.add(barUrl);
                    Intent intent = new Intent(getActivity(),
                            ImagePagerActivity.class);
                    intent.putExtra("image_urls", (Serializable) mendianUrl);
                    intent.putExtra("image_index", 0);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivity(intent);
                }
            }
        });
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        MLog.i("headPicturePath", flag);
        // Loading the empty string "" shows the zhanweitu drawable in both shop photo views. The
        // photos from the previous load are cleared until the fetch below loads them again.
        Glide.with(this).load("")
                .placeholder(R.drawable.zhanweitu)
                .error(R.drawable.zhanweitu).into(iv_message_all_mentou);
        Glide.with(this).load("")
                .placeholder(R.drawable.zhanweitu)
                .error(R.drawable.zhanweitu)
                .into(iv_message_all_dianmian);
        // Runs on every resume, including the return from an edit screen. The displayed record is
        // therefore refreshed each time the fragment becomes visible.
        getunlicensedcustomerlistTask();
    }

    /**
     * Returns "" for null or for the text "null", which is what JSONObject.get(...).toString()
     * gives for a JSON null. Any other string is returned as is. For example, a remark of JSON
     * null shows as an empty field instead of "null".
     */
    private String name(String string) {
        if (string == null || "null".equals(string) || "null" == string || "" == string) {
            string = "";
        }
        return string;
    }

    /**
     * Same mapping as name, but the replacement is "0". For example, a JSON null shelves_num shows
     * and is stored as "0".
     */
    private String name1(String string) {
        if (string == null || "null".equals(string) || "null" == string || "" == string) {
            string = "0";
        }
        return string;
    }

    /**
     * Builds the update body from the person fields and from keys the fetch wrote into "wuzheng":
     * longitude, latitude, pictureHeadInter, frontAddress, backAddress and headPicturePathUrl.
     * Each missing key is sent as "". On code 200 it only closes the loading dialog.
     */
    private void AddKeYiRenYuanTask() {
        // Unix time in seconds as a decimal string. For example, 1700000000123 ms becomes
        // "1700000000". The same value is sent as check_app_time and mixed into the checksum.
        long getTime = System.currentTimeMillis() / 1000;
        String app_time = "" + getTime;
        Map<String, String> myMap = new HashMap<String, String>();
        myMap.put("customerid", customerid);
        myMap.put("name", name);
        myMap.put("sex", sex);
        myMap.put("nation", nation);
        myMap.put("birthdata", birthdata);
        myMap.put("idcard", idcard);
        myMap.put("card_address", card_address);
        myMap.put("agencies", agencies);
        myMap.put("val_date", val_date);
        myMap.put("tel", sharedPreferences.getString("tel", ""));
        myMap.put("longitude", sharedPreferences.getString("longitude", ""));
        myMap.put("latitude", sharedPreferences.getString("latitude", ""));
        myMap.put("pic_data", picdata);
        myMap.put("url_head", sharedPreferences.getString("pictureHeadInter", ""));
        myMap.put("idcard_face", sharedPreferences.getString("frontAddress", ""));
        myMap.put("idcard_back", sharedPreferences.getString("backAddress", ""));
        myMap.put("photo", sharedPreferences.getString("headPicturePathUrl", ""));
        myMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        myMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        myMap.put("session", session);
        // The map is serialized to a JSON string and sent as the single app_data parameter, next
        // to the AppKey, time and checksum parameters.
        String str = ConvertJson.simpleMapToJsonStr(myMap);
        Request<String> request = NoHttp.createStringRequest(
                AppConfig.getInstance().Url + "unlicensed-update_unlicensed", RequestMethod.GET);
        request.add("app_data", str.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", app_time);
        // checksum = SHA-1 of (AppSecret + MD5(app_data) + app_time). Any change to the body or
        // the time string gives a different checksum.
        request.add("checksum",
                Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(str.toString()) + app_time));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // A custom SSL socket factory is set only when SSLContextUtil returns a context. Otherwise
        // NoHttp uses its default.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Both network calls in this fragment are queued with what = 0 on the host activity's
        // queue. The dialog opens in onStart and is closed in each success, error and failure
        // branch.
        anJianTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject json;
                    MLog.i("photoFile", response.get().toString());
                    json = new JSONObject(response.get().toString());
                    MLog.i("photoFile", json.toString());
                    String code = json.get("code").toString();
                    String message = json.get("message").toString();
                    if ("200".equals(code)) {

                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // Code 306 deletes every stored Login row, opens LoginActivity and
                        // finishes the host activity. Any other non-200 code only shows the
                        // server's message.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(),
                                    LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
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

    //按异常类型提示错误信息
    public void exceptionMsg(Exception exception, String from) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + from);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The response must hold data.nain (object), data.pic (array) and data.user (array). Each
     * value is read with get, so a missing key throws partway through. The views set up to that
     * point keep their new values, and the parse-error toast is shown.
     */
    private void getunlicensedcustomerlistTask() {
        long getTime = System.currentTimeMillis() / 1000;
        String app_time = "" + getTime;
        Map<String, String> myMap = new HashMap<String, String>();
        myMap.put("customerid", customerid);
        // type "1" is sent with every detail request from this fragment.
        myMap.put("type", "1");
        myMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        myMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        myMap.put("session", session);
        String str = ConvertJson.simpleMapToJsonStr(myMap);
        Request<String> request = NoHttp.createStringRequest(
                AppConfig.getInstance().Url + "unlicensed-get_unlicensed_customer_details", RequestMethod.GET);
        request.add("app_data", str.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", app_time);
        request.add("checksum",
                Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(str.toString()) + app_time));

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        anJianTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject json;
                    json = new JSONObject(response.get().toString());
                    MLog.i("photoFile1111", json.toString());
                    String code = json.get("code").toString();
                    String message = json.get("message").toString();
                    if ("200".equals(code)) {
                        JSONObject json1 = json.getJSONObject("data");
                        JSONObject json1nain = json1.getJSONObject("nain");
                        JSONArray jsonPic = json1.getJSONArray("pic");
                        JSONArray jsonuser = json1.getJSONArray("user");
                        //联系人姓名
                        text_lingshouhuxingming.setText(json1nain.get("user").toString());
                        //联系电话
                        tv_message_all_tel.setText(json1nain.get("tel").toString());
                        //采集日期
                        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // collect_time is in seconds, and appending "000" turns it into
                        // milliseconds. For example, "1600000000" becomes 1600000000000, which is
                        // formatted in the device's default time zone. A value of "null" makes
                        // Long.valueOf throw, and the catch block handles it.
                        tv_caijiriqi.setText(sdr.format(new Date(Long.valueOf(json1nain.get("collect_time").toString() + "000"))));
                        //采集点经营地址
                        tv_jignyingdizhi.setText(json1nain.get("collect_address").toString() + json1nain.get("detail_address").toString());
                        //处理结果
                        tv_chilijieguo.setText(json1nain.get("handle_result").toString());
                        //所属中队
                        tv_zhongdui.setText(json1nain.get("squadron").toString());
                        tv_jiaoyuecishu.setText(name1(json1nain.get("shelves_num").toString()));
                        //不符合原因
                        tv_fuheyuanyin.setText(json1nain.get("reason").toString());

                        tv_remark.setText(name(json1nain.get("remark").toString()));
                        //经纬度
                        tv_jingweidu.setText(json1nain.get("longitude").toString()
                                + " / " + json1nain.get("latitude").toString());
                        // Each value from nain is mirrored into the "wuzheng" file. handle_result
                        // and squadron are each put twice with the same value, and the last put
                        // wins. longitude goes through name1, but latitude is stored as it
                        // arrives.
                        editor.putString("handle_result", "" + json1nain.get("handle_result").toString());
                        editor.putString("corporation", "" + json1nain.get("user").toString());
                        editor.putString("remark", "" + name(json1nain.get("remark").toString()));
                        editor.putString("squadron", "" + json1nain.get("squadron").toString());
                        editor.putString("nofuheyuanyin", "" + json1nain.get("reason").toString());
                        editor.putString("detail_address", "" + json1nain.get("detail_address").toString());
                        editor.putString("mapaddress", "" + json1nain.get("address").toString());
                        editor.putString("caijiriqi", "" + tv_caijiriqi.getText().toString().trim());
                        editor.putString("shelves_num", "" + name1(json1nain.get("shelves_num").toString()));
                        editor.putString("handle_result", "" + json1nain.get("handle_result").toString());
                        editor.putString("longitude", "" + name1(json1nain.get("longitude").toString()));
                        editor.putString("latitude", "" + json1nain.get("latitude").toString());
                        editor.putString("banzhengtiaojian", "" + name1(json1nain.get("handle_conditions").toString()));
                        editor.putString("shenqingtiaojian", "" + json1nain.get("apply_conditions").toString());
                        // 省市区名称
                        editor.putString("sender_province_name", "" + json1nain.get("province").toString());
                        editor.putString("sender_city_name", "" + json1nain.get("city").toString());
                        editor.putString("sender_area_name", "" + json1nain.get("area").toString());
                        // 省市区编码

                        editor.putString("sender_province", "" + json1nain.get("provinceid").toString());
                        editor.putString("sender_city", "" + json1nain.get("cityid").toString());
                        editor.putString("sender_area", "" + json1nain.get("areaid").toString());
                        editor.putString("squadron", json1nain.get("squadron").toString());
                        editor.putString("brigade", json1nain.get("brigade").toString());
                        // commit writes synchronously. The user and picture sections below each
                        // commit again for their own keys.
                        editor.commit();
                        //条件1
                        if ("1".equals(json1nain.get("handle_conditions").toString())) {
                            yes_conform.setTextColor(Color.parseColor("#000000"));
                            no_conform.setTextColor(Color.parseColor("#ffffff"));
                            yes_conform.setBackgroundResource(R.drawable.text_view_border5);
                            no_conform.setBackgroundResource(R.drawable.text_view_border1);
                        }
                        if ("0".equals(json1nain.get("handle_conditions").toString())) {
                            yes_conform.setTextColor(Color.parseColor("#ffffff"));
                            no_conform.setTextColor(Color.parseColor("#000000"));
                            yes_conform.setBackgroundResource(R.drawable.text_view_border2);
                            no_conform.setBackgroundResource(R.drawable.text_view_border3);
                        }
                        //条件2
                        if ("1".equals(json1nain.get("apply_conditions").toString())) {
                            yes_conform1.setTextColor(Color.parseColor("#000000"));
                            no_conform1.setTextColor(Color.parseColor("#ffffff"));
                            yes_conform1.setBackgroundResource(R.drawable.text_view_border5);
                            no_conform1.setBackgroundResource(R.drawable.text_view_border1);
                        }
                        if ("0".equals(json1nain.get("apply_conditions").toString())) {
                            yes_conform1.setTextColor(Color.parseColor("#ffffff"));
                            no_conform1.setTextColor(Color.parseColor("#000000"));
                            yes_conform1.setBackgroundResource(R.drawable.text_view_border2);
                            no_conform1.setBackgroundResource(R.drawable.text_view_border3);
                        }
                        //售货员
                        //领售货员信息
                        if (jsonuser.length() > 0) {
                            JSONObject json2 = jsonuser.getJSONObject(0);
                            // An empty idcard shows the text 无身份证信息 and hides the ID-card and
                            // ethnicity sections further down.
                            if ("".equals(json2.get("idcard").toString())) {
                                tv_message_all_idnumber.setText("无身份证信息");
                            } else {
                                tv_message_all_idnumber.setText(json2.get("idcard").toString());
                            }
                            tv_message_all_address.setText(json2.get("card_address").toString());
                            tv_message_all_name.setText(json2.get("name").toString() + "(" + json2.get("sex").toString() + ")");
                            tv_message_mingzu.setText(json2.get("nation").toString());
                            tv_message_all_sign_department.setText(json2.get("agencies").toString());
                            tv_message_all_effitive_date.setText(json2.get("val_date").toString());
                            tv_message_chushengriqi.setText(json2.get("birthdata").toString());
                            // Each image URL is url_head followed by the relative path.
                            // DiskCacheStrategy.NONE makes Glide load from the network instead of
                            // a disk cache entry for the same URL. If loading fails, the matching
                            // default drawable is shown.
                            Glide.with(getActivity()).load(json2.get("url_head").toString() + json2.get("photo").toString())
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .error(R.drawable.default_head_new)
                                    .into(iv_message_all_head);
                            Glide.with(getActivity()).load(json2.get("url_head").toString()
                                    + json2.get("idcard_face").toString())
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .error(R.drawable.default_face_idcard_new)
                                    .into(iv_message_all_frond);
                            Glide.with(getActivity()).load(json2.get("url_head").toString()
                                    + json2.get("idcard_back").toString())
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .error(R.drawable.default_back_idcard_new)
                                    .into(iv_message_all_back);
                            // The prefix and paths are stored both separately (pictureHeadInter,
                            // frontAddress, backAddress, headPicturePathUrl) and as full URLs
                            // (headPicturePath, IDCardFrondPath, IDCardBackPath).
                            // AddKeYiRenYuanTask reads the separate form.
                            editor.putString("customer_userid", json2.get("id").toString());
                            editor.putString("personName", json2.get("name").toString());
                            editor.putString("lianxidianhua", json2.get("tel").toString());
                            editor.putString("IDnumber", json2.get("idcard").toString());
                            editor.putString("IDCardaddress", json2.get("card_address").toString());
                            editor.putString("sex", json2.get("sex").toString());
                            editor.putString("nation", json2.get("nation").toString());
                            editor.putString("birthday", json2.get("birthdata").toString());
                            editor.putString("signDepart", json2.get("agencies").toString());
                            editor.putString("effectiveDate", json2.get("val_date").toString());
                            editor.putString("pictureHeadInter", json2.get("url_head").toString());
                            editor.putString("frontAddress", json2.get("idcard_face").toString());
                            editor.putString("backAddress", json2.get("idcard_back").toString());
                            editor.putString("headPicturePathUrl", json2.get("photo").toString());
                            editor.putString("headPicturePath", json2.get("url_head").toString()
                                    + json2.get("photo").toString());
                            editor.putString("IDCardFrondPath", json2.get("url_head").toString()
                                    + json2.get("idcard_face").toString());
                            editor.putString("IDCardBackPath", json2.get("url_head").toString()
                                    + json2.get("idcard_back").toString());
                            // Replaces the phone number set earlier from nain.tel with the first
                            // user's tel.
                            tv_message_all_tel.setText(json2.get("tel").toString());
                            editor.commit();
                            if ("".equals(json2.get("idcard").toString())) {
                                layout_shenfenzheng.setVisibility(View.GONE);
                                layout_mingzu.setVisibility(View.GONE);
                            } else {
                                layout_shenfenzheng.setVisibility(View.VISIBLE);
                                layout_mingzu.setVisibility(View.VISIBLE);
                            }
                        } else {
                            layout_shenfenzheng.setVisibility(View.GONE);
                            layout_mingzu.setVisibility(View.GONE);
                        }
                        //图片
                        listUrl.clear();
                        String httpUrl = "";
                        String httpPhoto = "";
                        String photoflag = "";

                        // Each picture is sorted by type. "store" and "bar" go to the two shop
                        // photo views, and the last one of each type wins. "other" is added to the
                        // grid. Other types are only recorded in the joined strings.
                        if (jsonPic.length() > 0) {
                            for (int i = 0; i < jsonPic.length(); i++) {
                                JSONObject json2 = jsonPic.getJSONObject(i);
                                if ("store".equals(json2.get("type").toString())) {
                                    Glide.with(getActivity()).load(json2.get("url_head").toString() +
                                            json2.get("img_url").toString()).diskCacheStrategy(DiskCacheStrategy.NONE).
                                            error(R.drawable.im_skin_icon_imageload_default).
                                            into(iv_message_all_mentou);
                                    storeUrl = json2.get("url_head").toString()
                                            + json2.get("img_url").toString();

                                }
                                if ("bar".equals(json2.get("type").toString())) {
                                    Glide.with(getActivity()).load(json2.get("url_head").toString()
                                            + json2.get("img_url").toString()).diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .error(R.drawable.im_skin_icon_imageload_default).into(iv_message_all_dianmian);
                                    barUrl = json2.get("url_head").toString()
                                            + json2.get("img_url").toString();
                                }
                                if ("other".equals(json2.get("type").toString())) {
                                    listUrl.add(json2.get("url_head").toString()
                                            + json2.get("img_url").toString());
                                }
                                // The three strings are built in parallel, in array order. For
                                // example, store(h1, a.jpg) then other(h2, b.jpg) gives httpUrl
                                // "h1,h2", httpPhoto "a.jpg,b.jpg" and photoflag "store,other". An
                                // empty array leaves all three as "".
                                if (i == 0) {
                                    httpUrl = httpUrl + json2.get("url_head").toString();
                                    httpPhoto = httpPhoto
                                            + json2.get("img_url").toString();
                                    photoflag = photoflag
                                            + json2.get("type").toString();
                                } else {
                                    httpUrl = httpUrl + ","
                                            + json2.get("url_head").toString();
                                    httpPhoto = httpPhoto + ","
                                            + json2.get("img_url").toString();
                                    photoflag = photoflag + ","
                                            + json2.get("type").toString();
                                }
                            }
                        }
                        editor.putString("httpUrl", httpUrl);
                        editor.putString("httpPhoto", httpPhoto);
                        editor.putString("photoflag", photoflag);
                        editor.commit();
                        // With no "other" pictures, two "" entries are added, so the grid shows
                        // two cells instead of none.
                        if (listUrl.size() <= 0) {
                            for (int i = 0; i < 2; i++) {
                                listUrl.add("");
                            }
                        }
                        normalRecyclerViewAdapter.notifyDataSetChanged();
                        // The record id is taken from nain.id and saved under "customerid" with
                        // its own commit.
                        editor.putString("customerid", json1nain.get("id").toString());
                        editor.commit();
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // Session-expiry handling is the same as in the update call: code 306
                        // clears the logins and returns to LoginActivity.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(),
                                    LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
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

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Reached only when setHasOptionsMenu(true) was called, which means flag was not "7" when
        // the view was created.
        inflater.inflate(R.menu.main_wuzhengadd, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The processing action clears the host's status and opens WuZhengChuLiActivity. The
            // edit links set status to "WuZheng01Fragment" instead. Any other item is passed to
            // super.
            case R.id.menu_chuli:
                anJianTabActivity.status = "";
                Intent intent = new Intent(getActivity(),
                        WuZhengChuLiActivity.class);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
