/*
 * Shows a tabbed list of learning categories fetched from a server, plus a popup grid for jumping
 * to a tab and a search box that filters every page. onCreateView reads the first stored Login row
 * for a session and role, then queues a signed GET request. On a "200" reply, each entry's "class"
 * becomes both a tab title and a SimpleCardFragment page in a ViewPager bound to a
 * SlidingTabLayout, and loadTopView fills the popup grid with the same titles. Alongside this, a
 * background thread deletes a photo folder under external storage and reports its elapsed time to
 * a main-thread Handler, and a monthly idcard folder is renamed to a dot-prefixed name.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.example.zsk.myapplication.util.DateUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.AdapterRecyclerViewVideo;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyGrid05Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.EncryptDemo;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CRC32Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HorizontalScrollTabStrip;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MyGridView;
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

import java.io.File;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 第二tabhost的界面
 */

public class FragmentTwo extends Fragment implements OnTabSelectListener {

    /**
     * Root of the inflated layout, read by the click, response and search callbacks; cleared in
     * onDestroy.
     */
    private View view;
    /**
     * Content view for the popup, inflated separately here and wrapped by popRight().
     */
    private View layoutRight;

    /**
     * Created by popRight() before onCreateView returns, so the iv_all click handler can use it
     * without a null check on the show path.
     */
    private PopupWindow popRight;

    private MyGrid05Adapter myGridAdapter;
    private MyGridView gridViewChachu;// 下拉查看表图

    private List<HashMap<String, String>> list;
    private XRecyclerView recyclerView;
    private AdapterRecyclerViewVideo adapterVideoList;

    private SlidingTabLayout tabLayout_8;
    /**
     * One page per category from the last "200" response, in the same order as mTitles;
     * instantiateItem overwrites entries with the instances the pager actually shows.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private MyPagerAdapter mAdapter;
    /**
     * Null until the first successful response; getPageTitle and loadTopView both index into it.
     */
    private String[] mTitles;

    private HorizontalScrollTabStrip id_horizontal_view;
    private View id_line;//分隔线
    private LinearLayout.LayoutParams lineLp;

    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;

    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Every Login row in the local database; only the first one is used.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private List<String> mTitiles = Arrays.asList("物流寄递", "情报检索", "证件办理","微信办证");
    /**
     * Rows for the popup grid, each a single-entry map under the key "name".
     */
    private List<HashMap<String, Object>> neiRongDate1 = new ArrayList<HashMap<String, Object>>();

    /**
     * Sent inside app_data; stays empty when no Login row is stored.
     */
    private String session = "";

    /**
     * Path under external storage with a monthly suffix from DateUtils.month(); file points to
     * that folder, and main2 lists it.
     */
    public String path = "/eqb/photo/idcard" + DateUtils.month() + "/";
    private File file = new File(Environment.getExternalStorageDirectory(), path);
    private Handler mHandler;

    /**
     * Written by MyThread on its own thread and read by the Handler when message 0 arrives.
     */
    private long startTime;

    /**
     * Root eqb folder; MyThread deletes its "photo/" subfolder.
     */
    public String cryptPath1 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "eqb/";
    public String cryptPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "eqb/photo/idcard" + DateUtils.month() + "/";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_two, container, false);
        layoutRight = inflater.inflate(R.layout.pop_study, container, false);

        ImageView iv_Right = (ImageView) view.findViewById(R.id.iv_all);
        iv_Right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The icon toggles the popup: dismiss if it is open, otherwise anchor it below
                // layout_view.
                if (popRight != null && popRight.isShowing()) {
                    MLog.i("popRight", "popRight1");
                    popRight.dismiss();
                } else {
                    MLog.i("popRight", "popRight2");
                    int[] location = new int[2];
                    view.findViewById(R.id.layout_view).getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];

                    // On API 23 and lower the popup drops down as is. On newer versions its height
                    // is first set to the screen height minus the anchor's visible bottom. For
                    // example, a 1920 px screen and an anchor bottom at 300 gives 1620 px, so the
                    // full-size popup fills only the space below the anchor.
                    if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        popRight.showAsDropDown(view.findViewById(R.id.layout_view));
                    }else {
                        Rect r1 = new Rect();
                        view.findViewById(R.id.layout_view).getGlobalVisibleRect(r1);
                        int h1 = view.findViewById(R.id.layout_view).getResources().getDisplayMetrics().heightPixels - r1.bottom;
                        popRight.setHeight(h1);
                        popRight.showAsDropDown(view.findViewById(R.id.layout_view), 0, 0);
                    }

                }
            }
        });

        list = new ArrayList<>();

        // Queue owned by this view; onDestroyView stops it, and a recreated view builds a new one.
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(getActivity());

        //获取Dao对象管理者
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();


        zm_userList = loginDao.queryBuilder().list();


        // With no stored rows, session stays "" and AppConfig's role is left unchanged.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            AppConfig.getInstance().role = zm_userList.get(0).getRole();

        }

        // The request is queued before popRight() and initSearch() run; its callback later relies
        // on gridViewChachu, which popRight() sets.
        dataAnalysisTask();

        // Assigned before MyThread starts because run() posts to mHandler. Created on the main
        // thread, so handleMessage runs there. Case 0 logs the elapsed time in milliseconds and in
        // whole seconds by integer division, e.g. 2500 ms logs "2500毫秒." and "2秒.".
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        long endTime = System.currentTimeMillis();//获取结束时间

                        MLog.i("filePath", (endTime - startTime) + "毫秒.");

                        MLog.i("filePath", (endTime - startTime) / 1000 + "秒.");

                        break;
                    default:
                        break;
                }
            }
        };


        // Deletion runs off the main thread so the file walk does not block view creation.
        new MyThread().start();//thread.start()---子线程启动

        /*1.得到sd卡中的路径字符串
        * 2.得到文件对象
        * 3.修改文件名
        * */
        File file1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "eqb/", "idcard" + DateUtils.month());//得到文件夹
        // Same parent folder, with the month folder name prefixed by a dot.
        File mRoot_new = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "eqb/", ".idcard" + DateUtils.month());//带修改名字的文件夹
        // renameTo reports failure only through its boolean result, which is not checked. A
        // missing source folder or an existing target leaves everything as it was.
        file1.renameTo(mRoot_new);//把文件夹重命名为以点开头的名字

        // Must run before a response calls loadTopView and before the iv_all icon can be tapped.
        popRight();

        initSearch();

        return view;

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Builds a GET to "user-get_learning_class" with the device id, app version and session as a
     * JSON string, signed by a timestamp in seconds and a checksum.
     */
    private void dataAnalysisTask() {
        String app_time = System.currentTimeMillis() / 1000 + "";

        Map<String, String> app_data = new HashMap<>();
        app_data.put("imei", Utils.getDeviceId(getActivity()));
        app_data.put("version", Utils.getVersionNo(getActivity()));
        app_data.put("session", session);

        String jsonResult = ConvertJson.simpleMapToJsonStr(app_data);

        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "user-get_learning_class", RequestMethod.GET);
        request.add("app_data", jsonResult.toString());
        request.add("check_app_time", app_time);
        // checksum is SHA-1 over the app secret, the MD5 of the exact jsonResult string and the
        // same app_time, so all three parts must match the values added to the request.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(jsonResult.toString()) + app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // A custom socket factory is set only when SSLContextUtil supplies a context; otherwise
        // the request keeps NoHttp's default.
        if (sslContext != null) request.setSSLSocketFactory(sslContext.getSocketFactory()); // 让Request去设置。

        // Request id 0; the listener shows the loading dialog on start and cancels it on every
        // success, parse-error and failure path.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());

                    JSONObject object = new JSONObject(response.get().toString());
                    MLog.i("photoFile", object.toString());
                    String code = object.get("code").toString(); // 返回码
                    String message = object.get("message").toString(); // 返回码消息

                    if ("200".equals(code)) {

                        JSONArray jsonArray = object.getJSONArray("data");
                        mTitles = new String[jsonArray.length()];
                        // Cleared so a repeated response replaces the pages instead of appending
                        // to them; mTitles is rebuilt at the new length just above.
                        mFragments.clear();

                        for (int i = 0; i < jsonArray.length(); i++) {// 分类列表
                            JSONObject jo = jsonArray.getJSONObject(i);
                            mTitles[i] = jo.get("class").toString().trim();
                            mFragments.add(SimpleCardFragment.getInstance(jo.get("class").toString().trim()));

                        }


                        view.clearFocus();

                        ViewPager vp = (ViewPager) view.findViewById(R.id.vp);
                        tabLayout_8 = (SlidingTabLayout) view.findViewById(R.id.tl_8);


                        // A limit equal to the page count makes the pager create and keep every
                        // page, not only the neighbours of the current one.
                        vp.setOffscreenPageLimit(mFragments.size());

                        mAdapter = new MyPagerAdapter(getChildFragmentManager());
                        vp.setAdapter(mAdapter);

                        tabLayout_8.setViewPager(vp, mTitles, getActivity(), mFragments);

                        // loadTopView creates a new myGridAdapter, so the item listener below must
                        // be attached after this call or it would go to the old adapter or null.
                        loadTopView();

                        myGridAdapter.setOnItemClickListener(new MyGrid05Adapter.ItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Grid position equals tab index because both lists are built from
                                // mTitles in the same order.
                                tabLayout_8.setCurrentTab(position);
                                popRight.dismiss();
                            }

                        });

                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // Every non-200 code shows the server message; code "306" also opens
                        // LoginActivity and finishes the host activity.
                        if ("306".equals(code)) { // 跳到登录界面
                            Intent in = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(in);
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
                // Maps the NoHttp exception to a toast through exceptionMsg, tagged "updateTask"
                // for the log.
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

    /**
     * Returns "0" when name is null or equal to "null". The == tests match only those exact string
     * instances, so any other value comes back unchanged.
     */
    private String name(String name) {
        if (name == null || "null".equals(name) || "null" == name || "" == name) {
            return "0";
        } else {
            return name;
        }
    }

    /**
     * Picks a toast message from the exception's type, testing the types in order. Only the final
     * fallback logs the exception together with params.
     */
    public void exceptionMsg(Exception e, String params) {

        if (e instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + params);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * {@link #initSearch} 搜索
     */
    private void initSearch() {
        final EditText et_search = (EditText) view.findViewById(R.id.et_search);
        final ImageView iv_shanchu = (ImageView) view.findViewById(R.id.iv_shanchu);


        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Reacts only to the Enter key's ACTION_DOWN, so one press runs one search and not
                // a second one on key-up. Returning false lets the EditText still handle the key.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    //回车键的搜索处理

                    // 隐藏虚拟键盘
                    InputMethodManager inputMgr = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMgr.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    // 根据输入框输入值的改变来过滤搜索
                    onRefresh(et_search);
                }
                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means text made only of spaces counts as empty and keeps the clear
                // button hidden.
                String tmpName = s.toString().trim();
                // 输入框有内容时显示删除按钮
                if (tmpName == null || "".equals(tmpName)) {
                    iv_shanchu.setVisibility(View.GONE);
                } else {
                    iv_shanchu.setVisibility(View.VISIBLE);
                }

            }
        });
        iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires afterTextChanged; onRefresh then sends "" to every
                // page.
                et_search.setText("");
                iv_shanchu.setVisibility(View.GONE);

                // 根据输入框输入值的改变来过滤搜索
                onRefresh(et_search);
            }
        });

    }

    /**
     * Passes the trimmed query to each page's onSearch. Every entry is cast to SimpleCardFragment,
     * which holds because only those are added. Before the first response the list is empty and
     * nothing runs.
     */
    public void onRefresh(EditText et_search) {

        for (int j = 0; j < mFragments.size(); j++) {
            ((SimpleCardFragment) mFragments.get(j)).onSearch(et_search.getText().toString().trim());
        }
    }


    public void showToast(CharSequence msg) {
        DialogUIUtils.showToastLong(msg.toString());
    }


    /**
     * Builds the full-size popup around layoutRight, lets it take keyboard input when needed,
     * wires its close button and looks up the grid that loadTopView later fills.
     */
    private void popRight() {

        popRight = new PopupWindow(layoutRight, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);

        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        ImageView iv_close = (ImageView) layoutRight.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRight.dismiss();
            }
        });

        gridViewChachu = (MyGridView) layoutRight.findViewById(R.id.gridView_chachu);

    }

    /**
     * {@link #loadTopView} 加载弹窗中分类gridview数据
     */
    private void loadTopView() {
        // Refills neiRongDate1 and builds a new adapter on each call.
        neiRongDate1.clear();
        // For titles {"A","B"} the list becomes [{name=A},{name=B}].
        for (int i = 0; i < mTitles.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("name", mTitles[i]);
            neiRongDate1.add(map);
        }

        myGridAdapter = new MyGrid05Adapter(getActivity(), neiRongDate1);
        gridViewChachu.setAdapter(myGridAdapter);
        myGridAdapter.notifyDataSetChanged();


    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 创建Menu
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item from the passed menu, so this screen shows no options items.
        menu.clear();
    }


    /**
     * 横竖屏切换
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestQueue != null) {
            // Stops the queue created in onCreateView when the view goes away.
            requestQueue.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        view = null;

    }

    @Override
    public void onTabSelect(int position) {
        // Shows the selected tab index as a toast.
        Toast.makeText(getActivity(), "onTabSelect&position--->" + position, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTabReselect(int position) {
        Toast.makeText(getActivity(), "onTabReselect&position--->" + position, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the outer mFragments and mTitles live, so its count and titles follow the latest
     * response.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Safe only while mTitles and mFragments have the same length, which the "200" branch
            // sets up.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page restored by the fragment manager replaces the new instance, so onRefresh
            // searches the page that is shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragments.set(position, fragment);
            return fragment;
        }
    }


    /**
     * Logs date comparisons, then for each entry in the monthly idcard folder logs its extension
     * and base name and builds a random ".bak" name, without changing any file.
     */
    public void main2() {


        String date2 = DateUtils.getAfterDate3(DateUtils.dayStringDate(), -1);

        MLog.i("filePath", DateUtils.compare_date(DateUtils.dayStringDate(), DateUtils.getAfterDate3(DateUtils.dayStringDate(), 1)) + "---" + DateUtils.getAfterDate3(DateUtils.dayStringDate(), 1));

        MLog.i("filePath", DateUtils.dayStringDate() + "---" + DateUtils.getAfterDate3(DateUtils.dayStringDate(), 1));


        //获取该文件下的所有照片
        File[] files = file.listFiles();
        // listFiles is called before the check, but files is only read inside it, where the folder
        // is known to exist as a directory.
        if (file.exists() && file.isDirectory()) {

            for (int i = 0; i < files.length; i++) {
                String aPhotoName = files[i].getName();//201708031501363397.jpg
                // A name with no dot makes lastIndexOf return -1 and the substring call below
                // throw StringIndexOutOfBoundsException.
                int dotIndex = aPhotoName.indexOf(".");

                // For "201708031501363397.jpg", extension is ".jpg" and baseName is
                // "20170803150136339": the end index dotIndex - 1 leaves out the character just
                // before the first dot.
                String extension = aPhotoName.substring(aPhotoName.lastIndexOf("."));
                String baseName = aPhotoName.substring(0, dotIndex - 1);
                MLog.i("idCardFrondPath", extension + "---" + baseName + "---" + aPhotoName);
                String date21 = DateUtils.getAfterDate3(DateUtils.dayStringDate(), -1);

                DateUtils.compare_date(DateUtils.dayStringDate(), DateUtils.getAfterDate3(DateUtils.dayStringDate(), -1));
                MLog.i("filePath", DateUtils.dayStringDate() + "---" + DateUtils.getAfterDate3(DateUtils.dayStringDate(), -1));
                String newPath = getUUID() + ".bak";
            }
        }
    }

    /**
     * Returns CRC32Util.mkCrc applied to a random UUID's text, so each call gives a new value.
     */
    public String getUUID() {
        UUID uuid = UUID.randomUUID();
        String llyId = uuid.toString();
        return CRC32Util.mkCrc(llyId);
    }

    /**
     * Returns false only when the file exists and delete() fails; a null path, a missing file or a
     * successful delete all return true.
     */
    public boolean delFile(String tPath) {
        if (tPath != null) {
            File file_ = new File(tPath);
            if (file_.exists()) {
                if (file_.delete()) {
                    return true;
                } else {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Records the start time, deletes eqb/photo/ through EncryptDemo.deleteDirectory and logs any
     * exception. It then sends message 0 in all cases, so the elapsed time is logged even when
     * deletion fails.
     */
    public class MyThread extends Thread {
        @Override
        public void run() {
            startTime = System.currentTimeMillis();//获取开始时间
            try {
                EncryptDemo.deleteDirectory(cryptPath1 + "photo/");
            } catch (Exception e) {
                MLog.i("filePath", e.toString() + "");
            }

            mHandler.sendEmptyMessage(0);
        }
    }


}
