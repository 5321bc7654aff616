/*
 * Lets the user pick one site from a list fetched from the server and hands the chosen name back
 * to the calling screen. onCreate wires the views, loads the stored session from the local Login
 * table, then calls KuaiDiTask, which signs a GET request and fills sortModelList from the JSON
 * reply. Typing in the search box starts an updataOrderTask, whose background thread runs
 * filerData and pushes the filtered list to the adapter on the UI thread. Tapping a row returns
 * its name under the extra "siteone" with RESULT_OK. Network failures go through exceptionMsg, and
 * onDestroy cancels and stops the request queue.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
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

public class ZhanDianXuanZeActivity extends AppCompatActivity{
    public PinyinComparator comparator =new PinyinComparator();
    /**
     * Master list of every site from the last successful reply; it is the list the adapter is
     * built on, and filerData only reads it or sorts it.
     */
    private List<SortModel> sortModelList=new ArrayList<>();
    private SideBar sideBar;
    private TextView dialogTxt;

    private ListView sortListView;
    private SortAdapter adapter;
    private SearchEditText mSearchEditText;

    private RequestQueue requestQueue;



    private HkDialogLoading dialogLoading;
    private TextView userListNumTxt;
    private String session;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Rows read from the local Login table; only the first row's session is used.
     */
    private List<Login> zm_userList=new ArrayList<>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wu_liu_xuan_ze);
        ActionBar actionBar = getSupportActionBar();
        /**实例化xml控件**/
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        userListNumTxt=(TextView) findViewById(R.id.txt_user_list_user_num);
        // Request queue with five worker threads, shared by every request this screen sends and
        // shut down in onDestroy.
        requestQueue = NoHttp.newRequestQueue(5);
        sideBar=(SideBar)findViewById(R.id.sild_bar);
        dialogTxt=(TextView)findViewById(R.id.txt_dialog);
        sideBar.setmTextDialog(dialogTxt);
        // The letter index bar is hidden, so its listener below only runs if the bar is made
        // visible elsewhere.
        sideBar.setVisibility(View.GONE);
        daoSession= GreenDaoManager.getInstance().getSession();
        loginDao= daoSession.getLoginDao();
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position=adapter.getPositionForSection(s.charAt(0));
                if(position!=-1){
                    sortListView.setSelection(position);
                }

            }
        });
        dialogLoading=new HkDialogLoading(this);
        sortListView=(ListView)findViewById(R.id.list_view_user_list);
        // A transparent selector, so tapped rows show no highlight.
        sortListView.setSelector(new ColorDrawable(0));
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =new Intent();
                // getItem reads from whatever list the adapter currently shows, so after
                // filtering, the position refers to the filtered list, not to sortModelList.
                intent.putExtra("siteone", ((SortModel)adapter.getItem(position)).getName());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        // The count is read here while sortModelList is still empty, before any reply has arrived.
        userListNumTxt.setText("全部："+"	"+ sortModelList.size()+"个联系人");
        Collections.sort(sortModelList, comparator);
        adapter =new SortAdapter(getApplicationContext(),sortModelList);
        sortListView.setAdapter(adapter);
        mSearchEditText=(SearchEditText) findViewById(R.id.txt_filter_edit);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Each keystroke starts a new task; execute() queues them on AsyncTask's serial
                // executor, so filters run in typing order.
                new updataOrderTask().execute(s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }
        });
        // With no stored Login row, session stays null and is sent that way in the request.
        zm_userList= loginDao.queryBuilder().list();
        if (zm_userList.size()>0){
            session=zm_userList.get(0).getmSession();
        }
        // The site list is requested only once per creation of this screen.
        KuaiDiTask("5");
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the list to show for filterStr and hands it to the adapter; it is called from
     * updataOrderTask off the UI thread.
     */
    private void filerData(String filterStr)
            throws BadHanyuPinyinOutputFormatCombination {
        List<SortModel>  filterDateList =new ArrayList<SortModel>();
        if(TextUtils.isEmpty(filterStr)){
            // An empty filter shows sortModelList itself, so the sort below reorders the master
            // list in place.
            filterDateList =sortModelList;
        }else{
            filterDateList.clear();
            for(SortModel sortModel:sortModelList){
                String name=sortModel.getName();
                // A site matches if the raw input occurs anywhere in its name, or if the name's
                // pinyin starts with the input as typed or in upper case; typing "ab" tests the
                // prefixes "ab" and "AB".
                if(name.indexOf(filterStr.toString())!=-1||PinYinKit.getPingYin(name).startsWith(filterStr.toString())||PinYinKit.getPingYin(name).startsWith(filterStr.toUpperCase().toString())){
                    filterDateList.add(sortModel);
                }
            }
        }
        // Filtered results are re-sorted with the same comparator, so their order matches the full
        // list.
        Collections.sort(filterDateList, comparator);
        // This runs in the filter task's background thread; the list view is changed on the UI
        // thread.
        final List<SortModel> shownList = filterDateList;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.updateListView(shownList);
            }
        });
    }
    /**
     * 获取站点列表
     * @param type 条件类型
     */
    private void KuaiDiTask(String type) {
        // Unix time in seconds; it goes into the query and into the checksum, so the server can
        // check both against each other.
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("imei", Utils.getDeviceId(this));
        params.put("version", Utils.getVersionNo(this));
        params.put("session", session);
        // Type, device id, app version and session are packed into one JSON string sent as
        // app_data.
        String appData = ConvertJson.simpleMapToJsonStr(params);
        String url = AppConfig.getInstance().getKuaidiUrl() + "get_conditions";
        final Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        stringRequest.add("app_data", appData.toString());
        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);
        stringRequest.add("check_app_time", check_app_time);
        // checksum is the SHA-1 of app secret + MD5(app_data) + check_app_time, so a change to any
        // of the three parts gives a different value.
        stringRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + check_app_time));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // Without an SSL context the request uses the library's default socket factory.
        if (sslContext != null) {
            stringRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, stringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Any parse error, including a missing "code", "message", "data" or "siteone" key,
                // lands in the catch below and shows a parse-error toast.
                try{
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // On code "200" the master list is cleared and rebuilt from "data", and the
                    // adapter is told the data set changed.
                    if ("200".equals(code)) {
                        sortModelList.clear();
                        //获取信息成功
                        JSONArray jsonArray=jsonObject.getJSONArray("data");
                        MLog.i("shulaing", ""+jsonArray.length());
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject object=(JSONObject)jsonArray.get(i);
                            SortModel sortModel =new SortModel();
                            sortModel.setName(object.get("siteone").toString());
                            // Every entry gets the same sort letter "#", so the side bar's letter
                            // lookup finds the same first position for all of them.
                            sortModel.setSortLetters("#");
                            sortModelList.add(sortModel);
                        }
                        adapter.notifyDataSetChanged();
                        MLog.i("shulaing",""+sortModelList.size());
                    }
                    else {
                        //获取信息失败

                        dialogLoading.cancel();
                        Util.showToast(ZhanDianXuanZeActivity.this,message);
                        // Code "306" clears every stored Login row, so the next screen starts with
                        // no session, then opens LoginActivity and closes this one.
                        if ("306".equals(code)) {
                            //session过期
                            //删除本地SESSION
                            loginDao.deleteAll();
                            Intent intent=new Intent(ZhanDianXuanZeActivity.this,LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // Reached after both branches, so the loading dialog is closed whether or not
                    // the code was 200.
                    dialogLoading.cancel();
                }catch (Exception e){
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(ZhanDianXuanZeActivity.this,"JSON解析错误",Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception=response.getException();
                // The tag "updateTask" shows up only in the log line written for unmatched
                // exception types.
                exceptionMsg(exception,"updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }
    /**
     * Runs one filter pass per typed change; it reports success as the string "true" or "false",
     * which onPostExecute ignores.
     */
    class updataOrderTask extends AsyncTask<String, Integer, String> {
        /**
         * 这里的String参数对应AsyncTask中的第一个参数
         * 这里的String返回值对应AsyncTask的第三个参数
         * 该方法并不运行在UI线程当中，主要用于异步操作，所有在该方法中不能对UI当中的空间进行设置和修改
         * 但是可以调用publishProgress方法触发onProgressUpdate对UI进行操作
         */
        @Override
        protected String doInBackground(String... params) {

            String result="false";
            //按输入内容过滤站点列表
            try {
                // Errors from the filter, including the pinyin format exception, are swallowed and
                // only turn the result into "false".
                filerData(params[0]);
                result= "true";
            } catch (Exception e) {
                result= "false";
            }

            return result;
        }

        /**
         * 这里的String参数对应AsyncTask中的第三个参数（也就是接收doInBackground的返回值）
         * 在doInBackground方法执行结束之后在运行此方法，返回院doInBackground方法的返回值，因此可以对UI空间进行数值的设置和修改
         */
        @Override
        protected void onPostExecute(String result) {
            // The loading dialog is closed after every filter pass, whatever the result.
            dialogLoading.cancel();
        }

    }

    /**
     * 异常处理： 断网 或者 链接服务器超时
     *
     */
    public void exceptionMsg(Exception e,String task) {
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

            Toast.makeText(this,"系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString()+"---"+task);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow, enabled in onCreate, simply closes this screen with no
            // result set.
            case android.R.id.home:
                //handle the back button
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling pending requests and stopping the queue keeps reply callbacks from touching
        // views of a destroyed activity.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }
}
