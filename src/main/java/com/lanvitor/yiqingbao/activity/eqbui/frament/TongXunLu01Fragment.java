/*
 * Shows a paged, searchable list of personnel contact rows and lets the user narrow it by city and
 * area through a pop-up two-column picker. onCreateView reads the session and province from the
 * first stored Login row and requests the city data that feeds the picker. It then wires an
 * XRecyclerView whose refresh and load-more callbacks call selectdoubtexpressTask1 with the
 * current page, search text, source_city and source_area. Each response is parsed into maps held
 * in list, the same List instance given to SercahTongXunLuAdapter, so the adapter only needs
 * notifying. Both requests go through the host TongXunLuTabActivity's requestQueue and carry a
 * seconds timestamp and a SHA-1 checksum built from the app secret, the MD5 of the JSON parameters
 * and that timestamp. A response code of 306 deletes the stored logins and opens LoginActivity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lianghanzhen.LazyFragmentPagerAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMainAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMoreAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahTongXunLuAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.ui.TongXunLuTabActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.http.ProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements LoadingListener so the XRecyclerView's pull-to-refresh and load-more gestures land in
 * onRefresh and onLoadMore; page, msgInfo, source_city and source_area hold the query state that
 * those calls share with the search box and the picker.
 */
@SuppressLint("ValidFragment")
public class TongXunLu01Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {
    /**
     * Host activity, cast in onCreateView; its requestQueue carries both network requests, so the
     * fragment must be attached to a TongXunLuTabActivity or the cast throws.
     */
    private TongXunLuTabActivity tongXunLuTabActivity;
    private View rootView;
    private HkDialogLoading dialogLoading;
    private XRecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView recyclerView1;
    /**
     * Current search text, sent as "search"; it comes from the arguments, is replaced by the
     * search box on Enter, and is emptied by the clear button.
     */
    private String msgInfo="";

    /**
     * 1-based page sent with each list request; it is reset to 1 on refresh or region change,
     * raised by load-more, and lowered back after a failed load-more.
     */
    private int page = 1;


    /**
     * Session token and province of the first stored Login row; both stay empty strings when no
     * row exists and are then sent empty.
     */
    private String session = "";
    private String province = "";
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();

    private SercahTongXunLuAdapter sheetAdapter;
    private ImageView iv_fanhui, iv_shanchu;

    private LinearLayout layout_right_close, layout_pop_close, layout_diqu;

    //左侧地区分类
    private ListView mainlist, morelist;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    //地区分类数据结构
    private List<Map<String, Object>> mainList = new ArrayList<>(); //左侧列表转换后数据

    /**
     * Right-hand picker item last tapped; its "area" value becomes source_area.
     */
    private HashMap<String, Object> mParentLists = new HashMap<>();
    /**
     * Child lists for the picker, parallel to mainList: the entry at index i holds the right-hand
     * rows for left-hand row i, so both lists must be filled together.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<>();

    /**
     * Built anew on each opening in popLeft; tv_diqu's click handler checks isShowing on it to
     * decide between closing and opening.
     */
    private PopupWindow popLeft;
    /**
     * Year picker built once in popRight; tv_diqu's click handler dismisses it before toggling
     * popLeft.
     */
    private PopupWindow popRight;
    private View layoutLeft;
    private View layoutRight;
    private TextView tv_diqu;
    private ImageView img_route;

    private LinearLayout layout_none;

    private TextView textView_sousuo;
    private TextView textView_num;
    private TextView textView_flag;
    private TextView textView_page;
    private EditText et_search;
    private LinearLayout layout_route;
    private zhipai1Adapter adapter;
    /**
     * Ten year rows for the year picker; the row whose "flag" is "1" is the selected one.
     */
    private List<HashMap<String, String>> productList = new ArrayList<>();
    /**
     * Set to "false" when tv_diqu opens the area picker and back to "true" when it is closed; the
     * shown code only logs it.
     */
    private String diquflag = "true";
    /**
     * Set back to "true" by each close path of the year picker.
     */
    private String diquflag1 = "true";
    /**
     * Rows per page, sent as "num" and used for the page count; with 15 rows and a total of 31,
     * the pages are (31 + 14) / 15 = 3.
     */
    private int loadCount = 15;
    /**
     * City and area filters sent with every list request; an empty string means no filter at that
     * level, as the picker handlers set it.
     */
    private String source_city="";
    private String source_area="";
    /**
     * Kept only in the field; getInstance does not put it into the arguments Bundle.
     */
    private String shuzi="";
    private String flag="1";
    /**
     * Rows shown by sheetAdapter; the same instance is cleared and appended in place, so the
     * adapter keeps seeing the current rows.
     */
    private List<HashMap<String, String>> list;
    /**
     * The arguments are written into fields and into an arguments Bundle, which onCreate reads
     * back.
     */
    public static TongXunLu01Fragment getInstance(String source_city, String source_area,String shuzi,String msgInfo) {
        TongXunLu01Fragment sf = new TongXunLu01Fragment();
        sf.source_city = source_city;
        sf.source_area = source_area;
        sf.shuzi = shuzi;
        sf.msgInfo = msgInfo;
        Bundle args = new Bundle();
        args.putString("source_city", source_city);
        args.putString("source_area", source_area);
        args.putString("msgInfo", msgInfo);
        sf.setArguments(args);
        return sf;
    }

    /**
     * Reads the arguments back so the filters and search text return when the framework recreates
     * the fragment from its saved arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            source_city = getArguments().getString("source_city");
            source_area = getArguments().getString("source_area");
            msgInfo = getArguments().getString("msgInfo");
        }

    }

    /**
     * Builds the view and starts both loads: the picker's city data via KuaiDi02Task and, through
     * recyclerView.refresh(), the first page of contacts.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tongxunlu, null);
        dialogLoading = new HkDialogLoading(getActivity());
        tongXunLuTabActivity = (TongXunLuTabActivity) getActivity();

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first Login row is read for session and province.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        layout_none = (LinearLayout) rootView.findViewById(R.id.layout_none);
        textView_flag = (TextView) rootView.findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) rootView.findViewById(R.id.textView_sousuo);
        et_search = (EditText) rootView.findViewById(R.id.et_search);
        iv_shanchu = (ImageView) rootView.findViewById(R.id.iv_shanchu);
        //清空编辑框内容
        iv_shanchu = (ImageView) rootView.findViewById(R.id.iv_shanchu);
        // Clearing the box reruns the query with empty search text from page 1 through
        // onAnJianMsg.
        iv_shanchu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                et_search.setText("");
                iv_shanchu.setVisibility(View.GONE);
                onAnJianMsg("");
            }
        });


        list = new ArrayList<>();
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.srv_test);
        // Loads the picker data now so popLeft has entries when tv_diqu is tapped; until this
        // succeeds popLeft returns without showing anything.
        KuaiDi02Task();
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());       //布局管理器
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#00000000"), 0));  //添加分割线
        recyclerView.setLayoutManager(mLayoutManager);

        //下拉刷新头部添加布局
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tongxunlu_header, (ViewGroup) rootView.findViewById(android.R.id.content), true);


        //地区分类
        popRight();
        tv_diqu = (TextView) rootView.findViewById(R.id.tv_diqu);
        // Toggles the area picker: a tap while it is showing closes it, any other tap builds and
        // shows a fresh one.
        tv_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popRight != null) {
                    popRight.dismiss();
                }
                MLog.i("diquflag", diquflag);
                if (popLeft != null && popLeft.isShowing()) {
                    popLeft.dismiss();
                    diquflag = "true";

                } else {
                    popLeft(v);
                    diquflag = "false";
                }
            }
        });
        textView_sousuo = (TextView) rootView.findViewById(R.id.textView_sousuo);
        textView_num = (TextView) rootView.findViewById(R.id.textView_num);
        textView_page = (TextView) rootView.findViewById(R.id.textView_page);
        textView_flag = (TextView) rootView.findViewById(R.id.textView_flag);

        recyclerView.addHeaderView(headerView);

        // The listener is set before refresh() below, since that refresh is what reaches onRefresh
        // and loads page 1.
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);
        // The adapter gets the shared list, still empty here, and msgInfo as it is now; later
        // searches reassign only this fragment's field.
        sheetAdapter = new SercahTongXunLuAdapter(list, msgInfo);
        recyclerView.setAdapter(sheetAdapter);
        recyclerView.refresh();
        // The item callback body is empty, so tapping a contact row triggers nothing here.
        sheetAdapter.setOnRecyclerViewItemListener(new SercahTongXunLuAdapter.OnRecyclerViewItemListener() {

            @Override
            public void onItemClickListener(View v, int tag) {

            }

        });
        //搜索信息：回车事件
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int i, KeyEvent keyEvent) {
                // Acts only on the key-down half of Enter so one press starts one search;
                // returning false still lets the EditText handle the key itself.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Trimmed, so surrounding spaces never reach the "search" parameter.
                    msgInfo = et_search.getText().toString().trim();
                    onAnJianMsg(msgInfo);
                }
                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                MLog.i("iv_shanchu", s.toString() + "---" + start + "--" + count + "---" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                MLog.i("iv_shanchu", s.toString() + "---" + start + "--" + before + "---" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                MLog.i("iv_shanchu", "" + s.toString().trim().length());
                if (s.toString().trim().length() != 0) {
                    iv_shanchu.setVisibility(View.VISIBLE);
                }
                if (s.toString().trim().length() > 0 && s.toString().trim().length() < 2) {
                    iv_shanchu.setVisibility(View.VISIBLE);
                }
            }

        });


        return rootView;
    }


    /**
     * Maps null or the literal text "null" to the fixed placeholder text, so a missing value shows
     * as readable text.
     */
    private String none(String str) {
        if (str == null || "null".equals(str) || "null" == str || "" == str) {
            return "无";
        }
        return str;
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Stores the new search text and starts a pull-to-refresh, which reaches onRefresh and loads
     * page 1 with it; the clear button calls this with an empty string.
     */
    public void onAnJianMsg(String msgInfo) {
        this.msgInfo = msgInfo;
        recyclerView.refresh();
    }


    /**
     * Restarts from page 1; list is cleared only when the page-1 response succeeds, so old rows
     * stay visible until then. refreshComplete closes the header at once instead of waiting, and
     * onSucceed notifies the adapter again once rows arrive.
     */
    @Override
    public void onRefresh() {
        page = 1;
        selectdoubtexpressTask1();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();

    }

    /**
     * Asks for the next page; if that request fails, onFailed lowers page again so the next
     * load-more retries it, e.g. page 2 becomes 3 and then 2 again.
     */
    @Override
    public void onLoadMore() {
        page++;
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * 人员通讯录列表
     */
    private void selectdoubtexpressTask1() {
        // Timestamp in whole seconds; it is sent as check_app_time and is also part of the
        // checksum, so both must use this one value.
        String timeStamp = "" + (System.currentTimeMillis() / 1000);
        Map<String, String> map = new HashMap<>();
        // All query values are packed into one JSON string, app_data, instead of being sent as
        // separate parameters.
        map.put("search", msgInfo);

        map.put("type", "6");
        map.put("page", page + "");
        map.put("data_type", "1");
        map.put("source_city", "" + source_city);
        map.put("source_area", "" + source_area);
        map.put("num", "" + loadCount);
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        String url = AppConfig.getInstance().getSerachUrl() + "list_datas";
        MLog.i("1111", url);
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);

        request.add("app_data", app_data.toString()); //参数
        request.add("check_app_time", timeStamp); //参数
        // checksum is SHA-1 over the app secret, the MD5 of app_data and the timestamp, joined in
        // that order; app_data must not change after this line or the values no longer match.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + timeStamp));
        request.add("AppKey", AppConfig.AppKey);
        // A custom SSL context is applied only when SSLContextUtil returns one; otherwise the
        // request keeps its default socket factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        tongXunLuTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog opened here is cancelled on every path of onSucceed,
                // including the catch, and in onFailed.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObj.toString());

                    // A missing code or message field throws and lands in the catch below, which
                    // shows the parse-error toast.
                    String code = jsonObj.get("code").toString();
                    String message = jsonObj.get("message").toString();
                    if ("200".equals(code)) {
                        // Clearing only on page 1 makes a first-page response replace the rows
                        // while later pages append to them.
                        if (page == 1) {
                            list.clear();
                        }
                        JSONObject dataObj = jsonObj.getJSONObject("data");
                        JSONArray listObj = dataObj.getJSONArray("datas");
                        // num is the server's total row count, not this page's size; it drives
                        // both the page count and the no-more check.
                        String num = dataObj.get("num").toString();
                        textView_sousuo.setText("搜索到" + source_city + source_area);
                        if (listObj.length() > 0) {
                            textView_num.setText(num);
                            // Ceiling division: with num 31 and loadCount 15, (31 + 14) / 15 = 3,
                            // shown as page 1 of 3 on the first page. A non-numeric num throws
                            // here and is handled by the catch.
                            int pageSize = (Integer.parseInt(num) + loadCount - 1) / loadCount;
                            textView_page.setText("第" + page + "/" + pageSize + "页");
                        } else {
                            // An empty later page leaves the counters from earlier pages in place;
                            // only an empty first page resets them to zero.
                            if (page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第0/0页");
                            }
                        }
                        textView_flag.setText("条行业人员通讯录");


                        // Each field read below must exist in every row; a missing one throws and
                        // stops this loop, leaving rows added so far in list.
                        for (int i = 0; i < listObj.length(); i++) {
                            JSONObject dataObj1 = listObj.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();

                            map.put("user_name", dataObj1.get("user_name").toString().trim());
                            map.put("phone", dataObj1.get("phone").toString().trim());
                            map.put("department", dataObj1.get("department").toString().trim());
                            map.put("law_number", dataObj1.get("law_number").toString().trim());
                            map.put("post", dataObj1.get("post").toString().trim());
                            map.put("tel", dataObj1.get("tel").toString().trim());
                            map.put("gender", dataObj1.get("gender").toString().trim());

                            map.put("cardid", dataObj1.get("cardid").toString().trim());
                            map.put("city", dataObj1.get("city").toString().trim());
                            map.put("area",dataObj1.get("area").toString().trim());
                            map.put("email", dataObj1.get("email").toString().trim());


                            map.put("user_letter_first", dataObj1.get("user_letter_first").toString().trim());
                            map.put("source_province", dataObj1.get("source_province").toString().trim());
                            map.put("source_city", dataObj1.get("source_city").toString().trim());
                            map.put("source_area", dataObj1.get("source_area").toString().trim());
                            map.put("source_type", dataObj1.get("source_type").toString().trim());
                            map.put("data_type", dataObj1.get("data_type").toString().trim());

                            list.add(map);
                        }


                        recyclerView.loadMoreComplete();
                        // Stops load-more once the rows held reach the total: with num 31 and 15
                        // per page, the third page brings list to 31 rows and sets no-more. An
                        // empty list never sets it here.
                        if (list.size() > 0 && list.size() >= Integer.parseInt(num)) {
                            recyclerView.setNoMore(true);
                        }
                        sheetAdapter.notifyDataSetChanged();


                        // The empty-state view follows the count text, which only an empty first
                        // page sets to "0".
                        if ("0".equals(textView_num.getText().toString().trim())) {
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        // Any non-200 code shows the server message; K500 also stops load-more,
                        // and 306 signs the user out.
                        Util.showToast(MainApplication.getInstance(), message);
                        if ("K500".equals(code)) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        if ("306".equals(code)) {
                            // Deleting every Login row removes the stored session before
                            // LoginActivity opens and the host activity finishes.
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception error = response.getException();
                // Undoing the increment from onLoadMore keeps page on the last page that loaded;
                // page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                exceptionMsg(error, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + error.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });

    }

    /**
     * Same mapping as none: null or the literal text "null" becomes the fixed placeholder text.
     */
    private String name(String str) {
        if (str == null || "null".equals(str) || "null" == str || "" == str) {
            return "无";
        }
        return str;
    }

    //异常信息提示
    public void exceptionMsg(Exception error, String MethodName) {
        // Chooses the toast by the error's class, tested in this order; anything unmatched is
        // logged with MethodName and shown as an unknown error.
        if (error instanceof NetworkError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (error instanceof TimeoutError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (error instanceof UnKnownHostError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (error instanceof URLError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (error instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (error instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + error.toString() + "---" + MethodName);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    //快递公司列表
    private void KuaiDi02Task() {
        // Requests the province's cities, each with a comma-separated "company" value, and turns
        // them into the picker's two parallel lists; it uses the same timestamp and checksum
        // scheme as selectdoubtexpressTask1 but no loading dialog.
        String timeStamp = "" + (System.currentTimeMillis() / 1000);
        Map<String, String> map = new HashMap<>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        // The stored province is the only filter this request sends.
        map.put("province", province);
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "search-search_area_company", RequestMethod.GET);

        request.add("app_data", app_data.toString()); //参数
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", timeStamp); //参数

        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + timeStamp));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        tongXunLuTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObj.toString());

                    String code = jsonObj.get("code").toString();
                    String message = jsonObj.get("message").toString();
                    if ("200".equals(code)) {
                        // Here "data" is an array of city objects, whereas the list request reads
                        // it as an object.
                        JSONArray listObj = jsonObj.getJSONArray("data");
                        mainList.clear();
                        mChildrenListLists.clear();

                        // Index 0 of both lists is a fixed whole-province row whose single child
                        // carries flag "sheng"; choosing that child in initView clears both
                        // filters.
                        HashMap<String, Object> mainlistLists = new HashMap<>();
                        mainlistLists.put("img", R.drawable.u288);
                        mainlistLists.put("txt", "全省");
                        mainlistLists.put("cityID", "");
                        mainlistLists.put("id", "");
                        // The lists are cleared above, so each response replaces earlier entries.
                        mainList.add(mainlistLists);


                        List<Map<String, Object>> childrenLists = new ArrayList<>();
                        HashMap<String, Object> mChildrenLists = new HashMap<>();
                        mChildrenLists.put("areaID", "");
                        mChildrenLists.put("area", "河南省");
                        mChildrenLists.put("id", "-1");
                        mChildrenLists.put("flag", "sheng");
                        childrenLists.add(mChildrenLists);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(childrenLists);
                        // Each city adds one left row and one child list at the same index,
                        // keeping mainList and mChildrenListLists parallel; the left row's id is i
                        // while its position is i + 1 because of the province row.
                        for (int i = 0; i < listObj.length(); i++) {
                            JSONObject dataObj = listObj.getJSONObject(i);
                            HashMap<String, Object> mainlistLists2 = new HashMap<>();
                            mainlistLists2.put("img", R.drawable.u288);
                            mainlistLists2.put("txt", dataObj.get("city").toString().trim());
                            mainlistLists2.put("cityID", "" + i);
                            mainlistLists2.put("id", "" + i);
                            mainList.add(mainlistLists2);

                            // The child list starts with the city itself, flag "shi", then one row
                            // per company item, flag "xian"; for city A at index 0 with company
                            // "x,y" the children are A, x and y with ids "0", "0" and "1".
                            List<Map<String, Object>> childrenLists2 = new ArrayList<>();
                            HashMap<String, Object> mChildrenLists2 = new HashMap<>();
                            mChildrenLists2.put("areaID", "");
                            mChildrenLists2.put("area", dataObj.get("city").toString().trim());
                            mChildrenLists2.put("id", "" + i);
                            mChildrenLists2.put("flag", "shi");
                            childrenLists2.add(mChildrenLists2);

                            // An empty company value still splits into one empty item, so every
                            // city's child list has at least two rows.
                            String content[] = dataObj.get("company").toString().trim().split(",");

                            for (int j = 0; j < content.length; j++) {
                                HashMap<String, Object> mChildrenLists3 = new HashMap<>();
                                mChildrenLists3.put("areaID", "" + j);
                                mChildrenLists3.put("area", content[j]);
                                mChildrenLists3.put("id", "" + j);
                                mChildrenLists3.put("flag", "xian");
                                childrenLists2.add(mChildrenLists3);
                            }

                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                            mChildrenListLists.add(childrenLists2);

                        }

                    } else {
                        Util.showToast(MainApplication.getInstance(), message + "2");
                        // A 306 code signs out as the list request does: every Login row is
                        // deleted and LoginActivity replaces the host activity.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception error = response.getException();
                // A failure leaves the picker lists unchanged; while they are empty popLeft
                // returns without showing.
                exceptionMsg(error, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + error.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });

    }

    /**
     * Binds the two ListViews of a freshly inflated picker layout to new adapters; popLeft calls
     * this on every opening, so the highlighted left row starts at 0 each time.
     */
    private void initView(View layout) {
        mainlist = (ListView) layout.findViewById(R.id.classify_mainlist);
        morelist = (ListView) layout.findViewById(R.id.classify_morelist);

        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);

        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The left position indexes mChildrenListLists directly, relying on KuaiDi02Task
                // having filled both lists in step.
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim() + "--" + mChildrenListLists.get(position).get(0).get("area").toString().trim());
                // source_city becomes the first child's area: the city name for a city row, or the
                // fixed province text for row 0.
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                // The tapped item is a map from the child list currently bound to the right list;
                // its "area" text goes into tv_diqu.
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);

                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();
                // Choosing the city's own header row means the whole city, so the area filter is
                // cleared; city A with row A gives source_city A and an empty source_area.
                if (source_city.equals(source_area)) {
                    source_area = "";
                }
                // Choosing the province row clears both filters so the query covers the whole
                // province.
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }

                popLeft.dismiss();
                // A region change re-enables load-more and queries page 1 directly instead of
                // through refresh; onSucceed clears the old rows when that page arrives.
                recyclerView.setNoMore(false);
                page = 1;
                selectdoubtexpressTask1();
            }
        });
    }


    //右侧ListView Adapter
    private void initAdapter(List<Map<String, Object>> moreList) {
        // A new adapter replaces the right list's adapter on every call, so no earlier selection
        // carries over.
        moreAdapter = new ClassifyMoreAdapter(getActivity(), moreList);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    private void popLeft(View view) {
        // Nothing is shown until KuaiDi02Task has filled the lists, because index 0 is read just
        // below.
        if (mChildrenListLists.isEmpty()) {
            return;
        }
        layoutLeft = getActivity().getLayoutInflater().inflate(
                R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        initAdapter(mChildrenListLists.get(0));
        // A new PopupWindow is made on each opening; this path is reached only when the previous
        // one is absent or no longer showing.
        popLeft = new PopupWindow(layoutLeft, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim); // 设置动画
        popLeft.setOutsideTouchable(true);
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Below API 24 the popup drops down from the anchor; on 24 and above it is placed with
        // showAtLocation at x 0 and the anchor's screen y plus its height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(view);
        } else {
            // 适配 android 7.0
            int[] a = new int[2];
            view.getLocationOnScreen(a);
            int x = a[0];
            int y = a[1];
            popLeft.showAtLocation(view, Gravity.NO_GRAVITY, 0, y + view.getHeight());
        }
        //关闭
        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
                diquflag = "true";
            }
        });
        // A touch outside the popup closes it and resets diquflag; returning true consumes that
        // touch, and other touches pass through.
        popLeft.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popLeft.dismiss();
                    diquflag = "true";
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds the year picker once: ten selectable year rows in a four-column grid, plus close,
     * search and outside-touch handlers that each dismiss it, set the img_route image and reset
     * diquflag1.
     */
    private void popRight() {
        layoutRight = getActivity().getLayoutInflater().inflate(
                R.layout.pop_diqumenudate, null);
        Button serach = (Button) layoutRight.findViewById(R.id.button_serch);
        serach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        StaggeredGridLayoutManager mLayoutManager1 = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL); //布局管理器
        recyclerView1.setLayoutManager(mLayoutManager1);

        RecycleItemClickListener recycleItemClickListener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Single selection: every flag is reset to "0" before the tapped row gets "1",
                // then the whole grid is redrawn.
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();

            }
        };

        //最近十年的年份列表
        int year = DateUtils.getYear();
        productList.clear();
        // If getYear returns Y, the rows read Y, Y-1 and so on down to Y-9; productList is cleared
        // first so repeated calls do not stack rows.
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "1");
            map.put("flag", "0");
            map.put("diming", (year - i) + "");
            productList.add(map);
        }
        adapter = new zhipai1Adapter(getActivity(), productList, recycleItemClickListener);
        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));
        popRight = new PopupWindow(layoutRight, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim); // 设置动画

        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        //关闭
        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        // Same outside-touch handling as popLeft, with the img_route image also set back.
        popRight.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                    return true;
                }
                return false;
            }
        });
    }

}
