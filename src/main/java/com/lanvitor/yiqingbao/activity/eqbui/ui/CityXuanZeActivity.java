/*
 * Lets the user pick one city or area from a list supplied by the server. The list is sorted by
 * pinyin initial, with a letter side bar and a search box, and the pick goes back to the calling
 * activity. onCreate reads the type, fatherid and status extras, wires the list, side bar and
 * filter around the shared sortModelList, takes the session from the first stored Login row, then
 * calls KuaiDiTask. That request refills sortModelList when the server answers code 200, or clears
 * stored logins and opens LoginActivity on code 306. Each exit sets RESULT_OK: a pick carries
 * rawResult "city" with a name and id, while back, home and destroy send empty values with status
 * "0".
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

public class CityXuanZeActivity extends AppCompatActivity {


    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialogTxt;
    private SortAdapter adapter;
    private TextView userListNumTxt;
    private SearchEditText mSearchEditText;
    /**
     * Shared comparator applied after each server row is added and after each filter pass, so both
     * paths give the same order.
     */
    public PinyinComparator comparator = new PinyinComparator();
    /**
     * Backing list handed to the adapter; KuaiDiTask clears and refills this same object rather
     * than replacing it, and filerData searches it.
     */
    private List<SortModel> sortModelList = new ArrayList<>();
    private DaoSession daoSession;
    private LoginDao loginDao;
    private HkDialogLoading dialogLoading;
    private RequestQueue requestQueue;
    /**
     * Sent to the server as is; the value "3" also switches parsing to the area and areaID fields
     * instead of city and cityID.
     */
    private String type="";
    private String role="";
    /**
     * Parent id sent as fatherid in the select_address request.
     */
    private String fatherid="";
    /**
     * Taken from the launching intent and echoed back unchanged with a selection; the cancel paths
     * send "0" instead.
     */
    private String status = "";
    /**
     * Session token from the first stored Login row; it stays null when that table is empty and is
     * put into the request map either way.
     */
    private String session;
    private List<Login> zm_userList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wu_liu_xuan_ze);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        userListNumTxt = (TextView) findViewById(R.id.txt_user_list_user_num);
        requestQueue = NoHttp.newRequestQueue(5);
        sideBar = (SideBar) findViewById(R.id.sild_bar);
        dialogTxt = (TextView) findViewById(R.id.txt_dialog);//根据字母不同 浮出的选中Text
        sideBar.setmTextDialog(dialogTxt);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The side bar passes the touched letter as a string and its first char is looked
                // up as a section; -1 means no entry has that letter, so the list is not moved.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        // Any of these extras is null when the caller did not set it, and they flow into the
        // request map as they are.
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        fatherid = intent.getStringExtra("fatherid");
        status = intent.getStringExtra("status");
        MLog.i("fatherid",fatherid);


        dialogLoading = new HkDialogLoading(this);
        sortListView = (ListView) findViewById(R.id.list_view_user_list);
        sortListView.setSelector(new ColorDrawable(0));//点击无色
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Toast.makeText(getApplicationContext(), ((SortModel) adapter.getItem(i)).getName(), Toast.LENGTH_SHORT).show();

                Intent data = new Intent();
                data.putExtra("status",status);
                // rawResult "city" marks a real pick; the name goes out as city, and the SortModel
                // info, which holds cityID or areaID depending on type, goes out as cityID.
                data.putExtra("rawResult", "city");
                 data.putExtra("city", ((SortModel) adapter.getItem(i)).getName());
                data.putExtra("cityID", ((SortModel) adapter.getItem(i)).getInfo());
                MLog.i("fatherid",((SortModel) adapter.getItem(i)).getInfo());
                setResult(RESULT_OK, data);
                finish();

            }
        });




        // Counts the list as it is at this point in onCreate, before KuaiDiTask has run; nothing
        // in this class updates the text afterwards.
        userListNumTxt.setText("全部：\t" + sortModelList.size() + "个联系人");
        Collections.sort(sortModelList, comparator);//根据A-Z排列
        // The adapter is given sortModelList itself, which the notifyDataSetChanged calls in
        // KuaiDiTask depend on.
        adapter = new SortAdapter(getApplicationContext(), sortModelList);
        sortListView.setAdapter(adapter);
        mSearchEditText = (SearchEditText) findViewById(R.id.txt_filter_edit);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                try {
                    // Filters on every keystroke; a pinyin format error is only printed and the
                    // shown list stays as it was.
                    filerData(charSequence.toString());
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Only the first Login row is consulted; with no rows session is left null.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        // Called last so the request reads the type, fatherid and session set above.
        KuaiDiTask();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Builds one SortModel per string with its name and a section letter: the first pinyin
     * character upper-cased, or "#" when that is not A to Z. An empty pinyin string makes
     * substring(0, 1) throw.
     */
    private List<SortModel> filledData(String[] data) throws BadHanyuPinyinOutputFormatCombination {
        List<SortModel> sortModels = new ArrayList<SortModel>();

        for (int i = 0; i < data.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(data[i]);
            String pingyin = PinYinKit.getPingYin(data[i]);
            String sortString = pingyin.substring(0, 1).toUpperCase();

            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            sortModels.add(sortModel);
        }
        return sortModels;
    }

    /**
     * An empty query shows everything; otherwise an entry is kept when its name contains the query
     * or its pinyin starts with the query as typed or upper-cased. The kept entries are sorted and
     * handed to the adapter.
     */
    private void filerData(String conditions) throws BadHanyuPinyinOutputFormatCombination {
        List<SortModel> sortModels = new ArrayList<SortModel>();
        if (TextUtils.isEmpty(conditions)) {
            // This makes sortModels an alias rather than a copy, so the sort below reorders
            // sortModelList itself.
            sortModels = sortModelList;
        } else {
            sortModels.clear();
            for (SortModel sortModel : sortModelList) {
                String name = sortModel.getName();
                if (name.indexOf(conditions.toString()) != -1 || PinYinKit.getPingYin(name).startsWith(conditions.toString())
                        || PinYinKit.getPingYin(name).startsWith(conditions.toUpperCase().toString())
                        ) {
                    sortModels.add(sortModel);
                }

            }
        }
        Collections.sort(sortModels, comparator);
        adapter.updateListView(sortModels);
    }


    /**
     * Requests the child addresses of fatherid from select_address and, on success, rebuilds
     * sortModelList from the data array.
     */
    private void KuaiDiTask(){
        // Time in whole seconds, e.g. 12345678 ms becomes "12345"; the same string goes into
        // check_app_time and into the checksum so the two agree.
        String check_time = System.currentTimeMillis() / 1000L + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("fatherid", fatherid);
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        // The checksum below is computed over this exact JSON string, which is also what is sent
        // as app_data.
        String appData = ConvertJson.simpleMapToJsonStr(map);
        String url = AppConfig.getInstance().getMarketUrl() + "select_address";
        MLog.i("fatherid", appData.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", check_time);
        // SHA-1 of the app secret, then the MD5 of app_data, then the timestamp, concatenated in
        // that order; changing app_data or check_time without recomputing makes them disagree.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + check_time));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // Without a custom SSL context the request keeps its default socket factory.
        if (null != sslContext) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // what is 0; onStart shows the loading dialog, and each result branch below cancels it.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject json = new JSONObject(response.get().toString());
                    MLog.i("photoFile", json.toString());
                    // The code is read with toString, so a numeric 200 and the string "200" both
                    // match below.
                    String code = json.get("code").toString();
                    String message = json.get("message").toString();
                    if ("200".equals(code)) {
                        // Clearing first means a repeated call replaces the list rather than
                        // appending to it.
                        sortModelList.clear();
                        JSONArray cityArray = json.getJSONArray("data");
                        for (int i = 0; i < cityArray.length(); i++) {
                            JSONObject cityObject = (JSONObject)cityArray.get(i);
                            SortModel sortModel = new SortModel();
                            sortModel.setId(cityObject.get("id").toString());
                            // For type "3" the row's area and areaID become the name and info; for
                            // any other type, city and cityID.
                            if ("3".equals(type)){
                                sortModel.setName(cityObject.get("area").toString());
                                sortModel.setInfo(cityObject.get("areaID").toString());
                            }else{
                                sortModel.setName(cityObject.get("city").toString());
                                sortModel.setInfo(cityObject.get("cityID").toString());
                            }

                            sortModel.setFather(cityObject.get("father").toString());
                            // The section letter always comes from the city field, even for type
                            // 3, so every row needs a city key; a missing key throws into the
                            // catch below.
                            String pingyin = PinYinKit.getPingYin(cityObject.get("city").toString());
                            String sortString = pingyin.substring(0, 1).toUpperCase();
                            if (sortString.matches("[A-Z]")) {
                                sortModel.setSortLetters(sortString.toUpperCase());
                            } else {
                                sortModel.setSortLetters("#");
                            }
                            sortModelList.add(sortModel);
                            // Re-sorts and refreshes after each added row, so the list is already
                            // ordered after every step, not only at the end.
                            Collections.sort(sortModelList, comparator);
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        dialogLoading.cancel();
                        Util.showToast(CityXuanZeActivity.this, message);
                        // Code 306 wipes all stored logins and sends the user to LoginActivity;
                        // other non-200 codes only show the server message.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(CityXuanZeActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(CityXuanZeActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // The "updateTask" label only appears in exceptionMsg's fallback log line.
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
     * Maps NoHttp error types, plus java.net ProtocolException, to a short toast; anything else is
     * logged together with msg and shown as an unknown error.
     */
    public void exceptionMsg(Exception exception, String msg) {
        if (exception instanceof NetworkError) {
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + msg);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Home also returns RESULT_OK, so the caller tells a cancel from a pick by rawResult
            // "" and status "0" rather than by the result code.
            Intent data = new Intent();
            data.putExtra("rawResult", "");
            data.putExtra("status","0");
            data.putExtra("city", "");
            setResult(RESULT_OK, data);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending request and stops the queue's worker threads before the activity
        // goes away.
        requestQueue.cancelAll();
        requestQueue.stop();
        Intent data = new Intent();
        data.putExtra("rawResult", "");
        data.putExtra("status","0");
        data.putExtra("city", "");
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is handled without calling super; the activity closes through finish with the same
        // empty result as the home button.
        Intent data = new Intent();
        data.putExtra("rawResult", "");
        data.putExtra("status","0");
        data.putExtra("city", "");
        setResult(RESULT_OK, data);
        finish();
    }
}
