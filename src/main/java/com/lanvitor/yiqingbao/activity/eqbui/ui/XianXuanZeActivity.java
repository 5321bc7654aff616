/*
 * Shows a searchable list of areas, sorted by pinyin and indexed by first letter, that is fetched
 * from a server and returns the tapped area to the calling screen. onCreate reads the type,
 * fatherid and status extras, wires the side bar, the list and the search box to a single
 * SortAdapter built over sortModelList, and takes the session token from the first stored Login
 * row. It then calls KuaiDiTask, which sends a signed request and refills and re-sorts the list
 * when the reply arrives. Typing runs filerData over the same list. Tapping an item returns its
 * name and id with RESULT_OK, and the back key returns an empty result with status "0".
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

public class XianXuanZeActivity extends AppCompatActivity {
    private SideBar sideBar;
    private TextView dialogTxt;
    private SortAdapter adapter;
    private ListView sortListView;
    private SearchEditText mSearchEditText;
    private HkDialogLoading dialogLoading;
    private TextView userListNumTxt;

    /**
     * The one comparator is used for the first sort, for every filter pass and for each network
     * refill, so the order is the same in every view of the list.
     */
    public PinyinComparator comparator = new PinyinComparator();

    /**
     * Master list of areas. It is passed to the SortAdapter constructor, cleared and refilled by
     * onSucceed (which then calls notifyDataSetChanged), and read by filerData as the source to
     * filter.
     */
    private List<SortModel> sortModelList = new ArrayList<>();
    private RequestQueue requestQueue;
    /**
     * type and fatherid are sent as request parameters and status is copied back into the result
     * intent. The "" defaults are overwritten by getStringExtra in onCreate, which yields null for
     * any extra the caller did not pass.
     */
    private String type="",fatherid="",status="";
    private LoginDao loginDao;
    private List<Login> zm_userList=new ArrayList<>();
    /**
     * Stays null when the Login table is empty, and is then sent as a null "session" parameter.
     */
    private String session;
    private DaoSession daoSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wu_liu_xuan_ze);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        userListNumTxt = (TextView)findViewById(R.id.txt_user_list_user_num);
        // The queue is cancelled and stopped in onDestroy.
        requestQueue = NoHttp.newRequestQueue(5);
        //初始化addressBook视图
        sideBar = (SideBar) findViewById(R.id.sild_bar);
        dialogTxt = (TextView) findViewById(R.id.txt_dialog);
        // The side bar shows the letter being touched in dialogTxt.
        sideBar.setmTextDialog(dialogTxt);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        //监听sideBar的字母滚动
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //根据首字母找到对应位置
                int position = adapter.getPositionForSection((int) s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });


        //跳转页面传值
        Intent intent=getIntent();
        // Both values go straight into the request parameters in KuaiDiTask.
        type=intent.getStringExtra("type");
        fatherid=intent.getStringExtra("fatherid");
        status =intent.getStringExtra("status");//状态

        dialogLoading=new HkDialogLoading(this);

        //列表item点击事件
        sortListView = (ListView) findViewById(R.id.list_view_user_list);
        // A transparent selector, so tapping a row shows no highlight.
        sortListView.setSelector(new ColorDrawable(0));//取消点击item出现的默认背景
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's current contents, which may be a filtered subset,
                // so the item is read from the adapter and not from sortModelList.
                Toast.makeText(getApplicationContext(), ((SortModel) adapter.getItem(position)).getName(), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("status", status);
                // "area" marks a real selection. onBackPressed sends "" instead, so the caller can
                // tell a pick from a cancel.
                intent.putExtra("rawResult", "area");
                intent.putExtra("area",((SortModel) adapter.getItem(position)).getName());
                // info holds the server's areaID, set in onSucceed.
                intent.putExtra("areaID",((SortModel) adapter.getItem(position)).getInfo());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        //显示列表项
        userListNumTxt.setText("全部：\t" + sortModelList.size() + "个联系人");
        Collections.sort(sortModelList, comparator);
        adapter = new SortAdapter(getApplicationContext(), sortModelList);//创建sortlistAdapter并绑定数据给listview
        sortListView.setAdapter(adapter);
        //输入监听
        mSearchEditText = (SearchEditText) findViewById(R.id.txt_filter_edit);
        mSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Every text change filters the list again. A pinyin format error is only
                    // printed, and the list stays as it was.
                    filerData(s.toString());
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
        // All Login rows are loaded, but only the first row's session is used.
        zm_userList= loginDao.queryBuilder().list();
        if (zm_userList.size()>0){
            session=zm_userList.get(0).getmSession();
        }
        // Must run after type, fatherid and session have been set, because the request parameters
        // are built from them.
        KuaiDiTask();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledData(String[] list) throws BadHanyuPinyinOutputFormatCombination {
        // Builds name-only SortModels with the same first-letter rule that onSucceed uses.
        List<SortModel> mSortList = new ArrayList<>();

        for (int i = 0; i < list.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(list[i]);
            //汉字转换成拼音
            String pinyin = PinYinKit.getPingYin(list[i]);

            // substring(0, 1) throws on an empty pinyin string.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            //正则表达式，判断首字母是否是英文字母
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
     * @param filterstr
     * @throws BadHanyuPinyinOutputFormatCombination
     */
    private void filerData(String filterstr) throws BadHanyuPinyinOutputFormatCombination {
        // Keeps an item if its name contains the text, or if its pinyin starts with the text as
        // typed or with the text in upper case. startsWith is case-sensitive, so these two checks
        // cover both forms of the input.
        List<SortModel> filterDataList = new ArrayList<>();

        if (TextUtils.isEmpty(filterstr)) {
            // For empty input this refers to sortModelList itself, not a copy, so the sort below
            // reorders the master list in place and the full list is shown again.
            filterDataList = sortModelList;
        } else {
            filterDataList.clear();
            for (SortModel sortModel : sortModelList) {
                String name = sortModel.getName();
                //1、根据输入的中文内容匹配
                if (name.indexOf(filterstr.toString()) != -1
                        || PinYinKit.getPingYin(name).startsWith(filterstr.toString())
                        //2、根据输入的英文内容匹配
                        || PinYinKit.getPingYin(name).startsWith(filterstr.toUpperCase().toString())) {
                    filterDataList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDataList, comparator);
        // Replaces what the adapter shows without changing sortModelList, except in the
        // empty-input case.
        adapter.updateListView(filterDataList);
    }

    //获取列表信息
    private void KuaiDiTask() {
        // Unix time in seconds. The same string is sent as check_app_time and mixed into the
        // checksum, so the two must come from this one value.
        String time = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> params = new HashMap<String, String>();
        params.put("type",type);
        params.put("fatherid",fatherid);
        params.put("imei", Utils.getDeviceId(this));
        params.put("version", Utils.getVersionNo(this));
        params.put("session", session);
        // The parameters are serialized once, and this exact string is both sent as app_data and
        // hashed for the checksum.
        String json = ConvertJson.simpleMapToJsonStr(params);

        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getMarketUrl() + "select_address", RequestMethod.GET);
        request.add("app_data", json.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", time);
        // checksum = SHA-1 of (app secret + MD5 of the JSON + time). Any change to the JSON text
        // or the time after this line would break the match.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(json.toString()) + time));

        // The socket factory is replaced only when the utility returns a context. Otherwise the
        // library's default is used.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // what = 0 tags the only request this screen sends, and none of the callbacks read it.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Each path through onSucceed and onFailed cancels this dialog.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile",response.get().toString());
                    JSONObject object=new JSONObject(response.get().toString());
                    MLog.i("photoFile",object.toString());
                    // Both values are read as strings, so a numeric 200 and a string "200" compare
                    // the same way.
                    String code = object.get("code").toString();
                    String message=object.get("message").toString();
                    if ("200".equals(code)) {
                        // Cleared first, so loading again does not duplicate entries.
                        sortModelList.clear();
                        JSONArray arr = object.getJSONArray("data");
                        for (int i = 0; i < arr.length(); i++) {
                            // Each entry must have id, area, areaID and father. A missing key
                            // makes get throw, which falls through to the "JSON error" toast, and
                            // any entries already added stay in the list.
                            JSONObject all = (JSONObject) arr.get(i);
                            SortModel sortModel = new SortModel();
                            sortModel.setId(all.get("id").toString());
                            sortModel.setName(all.get("area").toString());
                            sortModel.setInfo(all.get("areaID").toString());
                            sortModel.setFather(all.get("father").toString());
                            //汉字转换成拼音
                            String pinyin = PinYinKit.getPingYin(all.get("area").toString());

                            String sortString = pinyin.substring(0, 1).toUpperCase();
                        //正则表达式，判断首字母是否是英文字母
                            if (sortString.matches("[A-Z]")) {
                                sortModel.setSortLetters(sortString.toUpperCase());
                            } else {
                                sortModel.setSortLetters("#");
                            }
                        sortModelList.add(sortModel);
                        // 根据a-z进行排序源数据
                        Collections.sort(sortModelList, comparator);
                        adapter.notifyDataSetChanged();
                        }
                    } else {
                        // For any non-200 code the server's message is shown.
                        dialogLoading.cancel();
                        Util.showToast(XianXuanZeActivity.this, message);
                        // For code "306" every stored Login row is deleted, LoginActivity is
                        // opened and this screen closes.
                        if ("306".equals(code)){
                            loginDao.deleteAll();
                            Intent intent=new Intent(XianXuanZeActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(XianXuanZeActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // The exception is turned into a toast. The "updateTask" label appears only in the
                // log for errors that match no known type.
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
     * Checks the error against NoHttp's error types in order and shows the matching
     * string-resource toast. ProtocolException gets a literal message. Anything else is logged
     * with executemsg and shows the generic error.
     */
    public void exceptionMsg(Exception e, String executemsg) {
        if (e instanceof NetworkError) {
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + executemsg);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onBackPressed() {
        // Returns RESULT_OK with an empty rawResult and status "0", so the caller receives the
        // original status only when an item is picked.
        Intent intent = new Intent();
        intent.putExtra("rawResult", "");
        intent.putExtra("status", "0");
        setResult(RESULT_OK, intent);
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Finishes without setResult, so the caller gets Android's default RESULT_CANCELED,
            // unlike the back key.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled and the queue stopped, so no response handler runs
        // against this finished screen.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }
}
