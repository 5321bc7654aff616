/*
 * Lets the user pick a courier company from a server list and returns the choice to the activity
 * that started it. onCreate wires up the list, the letter side bar and the search box, reads the
 * session from the first stored Login row, then calls KuaiDiTask. KuaiDiTask sends a signed GET
 * request and rebuilds sortModelList from the JSON reply. sortModelList is shared by the adapter,
 * the letter jump and the search filter. Tapping a row returns its name, code and id with
 * rawResult "wuliu"; back or the home arrow returns empty fields with status "0".
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.LoginActivity;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONArray;
import org.json.JSONObject;
import org.nsg.util.PinYinKit;
import org.nsg.util.PinyinComparator;
import org.nsg.view.adapter.SortAdapter;
import org.nsg.views.SearchEditText;
import org.nsg.views.SideBar;
import org.nsg.ycontact.model.SortModel;

public class WuLiuXuanZeActivity extends AppCompatActivity {

    private SearchEditText mSearchEditText;
    private RequestQueue requestQueue;
    private LoginDao loginDao;
    private DaoSession daoSession;
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("rawResult", "");
        intent.putExtra("express", "");
        intent.putExtra("code", "");
        intent.putExtra("expressid", "");
        intent.putExtra("status", "0");
        setResult(RESULT_OK, intent);
        finish();
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    private HkDialogLoading dialogLoading;
    public PinyinComparator comparator = new PinyinComparator();
    private TextView userListNumTxt;
    private ListView sortListView;
    private SortAdapter adapter;
    private List<SortModel> sortModelList = new ArrayList<>();

    private SideBar sideBar;
    private TextView dialogTxt;
    /**
     * Never reassigned in this class, so the request always sends an empty kdname.
     */
    private String kdname = "";
    /**
     * Taken from the first stored Login row in onCreate; it stays null when no row exists.
     */
    private String session;
    /**
     * Overwritten in onCreate with the starting intent's "status" extra and echoed back when a row
     * is tapped, so it is null if the caller sent no such extra.
     */
    private String status = "";
    private List<Login> zm_userList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wu_liu_xuan_ze);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        userListNumTxt = (TextView) findViewById(R.id.txt_user_list_user_num);
        // This queue belongs to this activity, with 5 worker threads, and is shut down in
        // onBackPressed.
        requestQueue = NoHttp.newRequestQueue(5);
        sideBar = (SideBar) findViewById(R.id.sild_bar);
        dialogTxt = (TextView) findViewById(R.id.txt_dialog);
        // The side bar shows the letter being touched in this text view.
        sideBar.setmTextDialog(dialogTxt);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // adapter is only assigned later in onCreate, but this listener runs on touch
                // after onCreate has returned. A result of -1 means no row has that letter, so the
                // list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        dialogLoading = new HkDialogLoading(WuLiuXuanZeActivity.this);
        sortListView = (ListView) findViewById(R.id.list_view_user_list);
        // Colour 0 is fully transparent, so tapped rows show no highlight.
        sortListView.setSelector(new ColorDrawable(0));
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(getApplicationContext(), ((SortModel) adapter.getItem(position)).getName(), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("status", status);
                intent.putExtra("rawResult", "wuliu");
                // The extras carry the row's company name, the company code stored as info, and
                // the server id.
                intent.putExtra("express", ((SortModel) adapter.getItem(position)).getName());
                intent.putExtra("code", ((SortModel) adapter.getItem(position)).getInfo());
                intent.putExtra("expressid", ((SortModel) adapter.getItem(position)).getId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The status value must be read before any row can be tapped, because the click handler
        // returns it.
        status=getIntent().getStringExtra("status");
        // sortModelList is still empty at this point, so the count shown is 0.
        userListNumTxt.setText("全部：\t" + sortModelList.size() + "个联系人");
        //根据a-z进行排序源数据
        Collections.sort(sortModelList, comparator);
        adapter = new SortAdapter(getApplicationContext(), sortModelList);
        View footerView = LayoutInflater.from(this).inflate(R.layout.none, null, false);
        // The footer is added before setAdapter, which older platform versions require.
        sortListView.addFooterView(footerView);
        sortListView.setAdapter(adapter);
        //根据输入框输入值的改变来过滤搜索
        mSearchEditText = (SearchEditText) findViewById(R.id.txt_filter_edit);
        //为函数添加搜索中的变动
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表s
                try {
                    // Runs on every edit. A pinyin conversion failure is only logged, and the list
                    // keeps its last contents.
                    filerData(s.toString());
                } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                    badHanyuPinyinOutputFormatCombination.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Loads every stored Login row through greenDAO; only the first one supplies the session.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        KuaiDiTask("1");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 为ListView填充数据
     *
     * @param date
     * @return
     */
    private List<SortModel> filledData(String[] date) throws BadHanyuPinyinOutputFormatCombination {
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < date.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date[i]);
            //汉字转换成拼音
            String pinyin = PinYinKit.getPingYin(date[i]);

            // Takes the first pinyin letter and upper-cases it. For example, pinyin starting
            // "zhong" gives "Z", while a leading digit or symbol fails the A–Z test and is grouped
            // under "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filerData(String filterStr) throws BadHanyuPinyinOutputFormatCombination {
        // Builds a new list rather than changing sortModelList, so clearing the search can bring
        // back every company.
        List<SortModel> filterDateList = new ArrayList<>();
        MLog.i(filterStr.toString() + "--1--" + sortModelList.toString());
        //如果输入的字段为空，更新为原来的字段
        if (TextUtils.isEmpty(filterStr)) {
            // With empty text, filterDateList is sortModelList itself, so the sort below reorders
            // the master list in place.
            filterDateList = sortModelList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : sortModelList) {
                String name = sortModel.getName();
                MLog.i(filterStr.toString() + "--2--" + name);
                // A company passes if its name contains the text, or if its pinyin starts with the
                // text as typed or upper-cased. For example, "zh" is checked as "zh" and as "ZH"
                // against the pinyin. PinYinKit runs up to twice per company on each keystroke.
                if (name.indexOf(filterStr.toString()) != -1 ||
                        PinYinKit.getPingYin(name).startsWith(filterStr.toString())||
                        PinYinKit.getPingYin(name).startsWith(filterStr.toUpperCase().toString())) {
                    MLog.i(filterStr.toString() + "--3--" + PinYinKit.getPingYin(name));
                    filterDateList.add(sortModel);
                }
            }
        }
        //根据a-z进行排序
        Collections.sort(filterDateList, comparator);
        // Hands the filtered and sorted list to the adapter to display.
        adapter.updateListView(filterDateList);
    }

    private void KuaiDiTask(String type) {
        final Request<String> request;
        // The timestamp is in whole seconds; the same string is sent as check_app_time and used in
        // the checksum.
        long currentTime = System.currentTimeMillis() / 1000;
        String time = currentTime + "";
        Map<String, String> map = new HashMap<>();
        map.put("kdname", kdname);
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        // The map is serialized once, and that same string is both sent as app_data and hashed, so
        // the two stay consistent.
        String aps_data = ConvertJson.simpleMapToJsonStr(map);
        AppConfig.getInstance();
        request = NoHttp.createStringRequest(AppConfig.getMarketUrl() + "select_coding", RequestMethod.GET);
        request.add("app_data", aps_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", time);
        // checksum = SHA-1 of (app secret + MD5 of app_data + time). Changing any of the three
        // parts, or their order, changes the signature.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(aps_data.toString()) + time));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // A custom SSL socket factory is used only when SSLContextUtil returns a context;
        // otherwise the request keeps NoHttp's default.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());// 配置SSL安全。
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog opens when the request starts, and every success, error and
                // failure path below closes it.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject data = new JSONObject(response.get().toString());
                    MLog.i("photoFile", data.toString());
                    String code = data.get("code").toString();
                    String message = data.get("message").toString();
                    // Only code "200" replaces the list. Any other code shows the server's message
                    // instead.
                    if ("200".equals(code)) {
                        // The old entries are cleared first, so a repeated request does not add
                        // duplicates.
                        sortModelList.clear();
                        JSONArray jsonArray = data.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            SortModel sortModel = new SortModel();
                            // Each element needs "id", "company" and "code" keys. A missing key
                            // throws, which the catch below turns into a toast, leaving the list
                            // partly filled.
                            sortModel.setId(jsonObject.get("id").toString());
                            sortModel.setName(jsonObject.get("company").toString());
                            sortModel.setInfo(jsonObject.get("code").toString());
                            String pinyin = PinYinKit.getPingYin(jsonObject.get("company").toString());
                            // Uses the same first-letter rule as filledData, so the side bar and
                            // sorting agree.
                            String sortString = pinyin.substring(0, 1).toUpperCase();
                            // 正则表达式，判断首字母是否是英文字母
                            if (sortString.matches("[A-Z]")) {
                                sortModel.setSortLetters(sortString.toUpperCase());
                            } else {
                                sortModel.setSortLetters("#");
                            }
                            sortModelList.add(sortModel);
                            // Sorting and notifying run after each added company, so n companies
                            // cause n sorts; the final order matches sorting once.
                            Collections.sort(sortModelList, comparator);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        dialogLoading.cancel();
                        Util.showToast(WuLiuXuanZeActivity.this, message);
                        // On code 306, every stored Login row is deleted, LoginActivity is opened
                        // and this screen closes.
                        if("306".equals(code)){
                            loginDao.deleteAll();
                            Intent intent = new Intent(WuLiuXuanZeActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(WuLiuXuanZeActivity.this, ("JSON解析错误"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // The "updateTask" label only reaches the log, and only for error types that
                // exceptionMsg does not recognize.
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
     * 错误信息
     *
     * @param exception
     */
    public void exceptionMsg(Exception exception, String what) {

        // Maps each recognized NoHttp error type to its own string resource and a
        // ProtocolException to fixed text. Anything else is logged with the caller's label and
        // shown as a generic error.
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + what);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow returns the same empty result as onBackPressed; returning true marks
            // the item as handled.
            case android.R.id.home:
                Intent intent = new Intent();
                intent.putExtra("rawResult", "");
                intent.putExtra("express", "");
                intent.putExtra("code", "");
                intent.putExtra("expressid", "");
                intent.putExtra("status", "0");
                setResult(RESULT_OK, intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
