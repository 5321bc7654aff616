/*
 * Loads a user list from the server, shows it as a three-column grid of checkable entries, and
 * hands the chosen user back to the calling screen through setResult. onCreate reads the stored
 * login (session and phone) from the GreenDao Login table and sends it in a signed GET request.
 * The response handler fills the list that the adapter displays. A tap on an entry finishes at
 * once with that entry's username ("custName") and id ("alluser"), using result code 456 or 789
 * depending on the "flag" extra. Back and home return "custName" = "1" with code 456.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.BgMultipleChoiceAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.Person;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class HandleUser2Activity extends AppCompatActivity {

    private RequestQueue requestQueue;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;


    /**
     * Replaced in onCreate by the rows of the Login table; only the first row is read.
     */
    private List<Login> zm_userList = new ArrayList<Login>();
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Stays empty when no login row is stored, and is then sent to the server as an empty value.
     */
    private String session = "";
    private String phone = "";
    private RecyclerView recyclerView;

    private BgMultipleChoiceAdapter adapter;

    private Button btn;

    private LinearLayoutManager layoutManager;
    /**
     * The same list instance is given to the adapter, so rows appended in onSucceed appear after
     * notifyDataSetChanged, and click positions index into it directly.
     */
    private List<Person> list = new ArrayList<>();

    private int shulaing=0;
    private HkDialogLoading dialogLoading;
    /**
     * Written together with mShouldScroll only in the last branch of smoothMoveToPosition, when
     * the target lies below the last attached child.
     */
    private int mToPosition;
    private boolean mShouldScroll;
    /**
     * Taken from the "flag" extra; "456" makes an item tap finish with result code 456, and any
     * other value gives 789.
     */
    private String flag="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fu_xuan_cb);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Callers must pass a "flag" string extra; getStringExtra returns null when it is absent,
        // and toString would then throw.
        flag= getIntent().getStringExtra("flag").toString().trim();
        sharedPreferences = getSharedPreferences("eqb", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        dialogLoading = new HkDialogLoading(HandleUser2Activity.this);
        requestQueue = NoHttp.newRequestQueue();


        // 获取DaoSession
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // Session and phone come from the first stored login row; with an empty table both stay
        // "".
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            phone=zm_userList.get(0).getTel();
        }

       recyclerView = (RecyclerView) findViewById(R.id.zhtd_recycler);

       recyclerView = (RecyclerView) findViewById(R.id.zhtd_recycler);
        // 线性排列
        layoutManager = new LinearLayoutManager( this);
        recyclerView.setLayoutManager(layoutManager);
        // 增加删除布局的动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // This replaces the LinearLayoutManager set above, so entries are laid out in three
        // vertical staggered columns.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, OrientationHelper.VERTICAL));

        adapter = new BgMultipleChoiceAdapter(list);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BgMultipleChoiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                BgMultipleChoiceAdapter.MyHolder holder = (BgMultipleChoiceAdapter.MyHolder) recyclerView
                        .getChildViewHolder(v);
                final CheckBox cb_doc = holder.cb_doc;
                shulaing=0;
                Person person = list.get(position);
                // Toggles the model first and then mirrors the new state onto the visible
                // CheckBox, so the two stay in step.
                person.setChecked(!person.isChecked());// 设置状态
                cb_doc.setChecked(person.isChecked());// 改变状态
                adapter.notifyDataSetChanged();

                // The joined strings are built but only sb's emptiness is tested; the extras below
                // come from the tapped person, not from these strings.
                StringBuffer sb=new StringBuffer();
                StringBuffer sb2=new StringBuffer();
                for (int i = 0; i < list.size(); i++) {
                    Person person2=list.get(i);
                    if (person2.isChecked()) {// 判断所有用户是否选中了
                        sb.append(person2.getAge()+",");
                        sb2.append(person2.getId()+",");
                    }
                }
                Intent intent = new Intent();
                if (sb.length()> 0) {
                    // "custName" carries the value stored through setAge, which onSucceed fills
                    // from the server's "username" field.
                    intent.putExtra("custName", person.getAge());
                    intent.putExtra("alluser", person.getId());
                }else{
                    intent.putExtra("custName", "1");
                }
                if("456".equals(flag)) {
                    setResult(456, intent);
                }else{
                    setResult(789, intent);
                }
                finish();
            }
        });

        selecthandleuserTask();

        btn = (Button) findViewById(R.id.btn_next);
        // The button starts hidden, so the multi-select result below is used only if something
        // makes it visible.
        btn.setVisibility(View.GONE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuffer sb=new StringBuffer();
                StringBuffer sb2=new StringBuffer();
                for (int i = 0; i < list.size(); i++) {
                    Person person2=list.get(i);
                    if (person2.isChecked()) {// 判断所有用户是否选中了
                        sb.append(person2.getAge()+",");
                        sb2.append(person2.getId()+",");
                    }
                }
                Intent intent = new Intent();
                if (sb.length()> 0) {
                    // Drops the trailing comma: checked users "a" and "b" give "a,b," and then
                    // "a,b".
                    intent.putExtra("custName", sb.toString().substring(0,sb.length() - 1));
                    intent.putExtra("alluser", sb2.toString().substring(0,sb2.length() - 1));
                }else{
                    // With nothing checked, only "custName" = "1" is sent and "alluser" is left
                    // out.
                    intent.putExtra("custName", "1");
                }
                setResult(456, intent);
                finish();
            }
        });
    }

    private void selecthandleuserTask() {
        // The request time is in whole epoch seconds, and the same string is sent as
        // check_app_time and mixed into the checksum.
        String time = System.currentTimeMillis() / 1000L + "";
        Map<String, String> appdataMap = new HashMap<>();
        appdataMap.put("imei", Utils.getDeviceId(this));
        appdataMap.put("version", Utils.getVersionNo(this));
        appdataMap.put("session",session);
        appdataMap.put("phone", phone);
        // Always asks with "alluser" = "1"; this call has no other value for it.
        appdataMap.put("alluser", "1");
        String appData = ConvertJson.simpleMapToJsonStr(appdataMap);
        String url = AppConfig.getInstance().Url + "wx_certificate-get_user_list";
        MLog.i("1111", appData.toString());
        Request<String> requestInfoTask = NoHttp.createStringRequest(url, RequestMethod.GET);

        requestInfoTask.add("app_data", appData.toString());
        requestInfoTask.add("check_app_time", time);
        // checksum = SHA-1 of (app secret + MD5 of the exact app_data JSON + time), so app_data
        // and time must not change after this line.
        requestInfoTask.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + time));
        requestInfoTask.add("AppKey", AppConfig.getInstance().AppKey);
        // Uses the custom SSL socket factory when SSLContextUtil provides one; otherwise the
        // request keeps its default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            requestInfoTask.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        requestQueue.add(0, requestInfoTask, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog shown here is cancelled in each onSucceed path and in
                // onFailed; onFinish does nothing.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    // code is compared as a string, so both a numeric 200 and the text "200"
                    // match.
                    String code = jsonObject.get("code").toString();
                    if ("200".equals(code)) {
                        //获取返回的数据data
                        JSONArray jsonarray = jsonObject.getJSONArray("data");
                        // Each element maps squadron to name, username to age, id to id and tel to
                        // tel. A missing key throws into the catch below, which leaves the rows
                        // added before it in the list.
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsb = jsonarray.getJSONObject(i);
                            Person person = new Person();
                            person.setName(jsb.get("squadron").toString().trim());
                            person.setAge(jsb.get("username").toString().trim());
                            person.setId(jsb.get("id").toString().trim());
                            person.setTel(jsb.get("tel").toString().trim());

                            // The split result is discarded; every entry starts unchecked whatever
                            // is stored under "alluser".
                            sharedPreferences.getString("alluser", "").split(",");
                            person.setChecked(false);
                            list.add(person);
                        }
                        // Scrolls to the top before the adapter is told about the new rows.
                        smoothMoveToPosition(recyclerView, 0);
                        adapter.notifyDataSetChanged();
                    } else {
                        Util.showToast(HandleUser2Activity.this, jsonObject.get("remark").toString());
                        // Code 306 also deletes every stored login row, so the next launch of this
                        // screen has no session, and the user is sent to LoginActivity.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(HandleUser2Activity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();

                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    // The toast shows the raw response body after the prefix, whether the failure
                    // came from JSON parsing or from the list-building code.
                    Toast.makeText(HandleUser2Activity.this, "JSON解析错误" + response.get().toString(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Only exceptionMsg's last branch logs "updateTask"; the typed branches just show
                // a toast.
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
     * Checks the types in order and shows the first matching message; anything unmatched is logged
     * with tag and shown as an unknown error.
     */
    public void exceptionMsg(Exception exception, String tag) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + tag);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
     }

    /**
     * Back always ends with code 456 and "custName" = "1", whatever the flag was.
     */
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("custName", "1");
        setResult(456, intent);
        finish();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();//home键的id:android.R.id.home
        // The toolbar up arrow gives the same result as onBackPressed; other items go to the
        // default handling.
        if (id == android.R.id.home) {
            Intent intent = new Intent();
            intent.putExtra("custName", "1");
            setResult(456, intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 滑动到指定位置
     *
     * @param position 目标项的位置
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView
                .getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView
                .getChildAt(mRecyclerView.getChildCount() - 1));
        // The first and last visible positions come from the attached child views. Example:
        // children at positions 4 to 9 and position 0 take this branch. With no attached children
        // both lookups return RecyclerView.NO_POSITION (-1), so position 0 falls into the last
        // branch.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // movePosition indexes attached children, not adapter positions; the range check
            // guards getChildAt against null.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                // Scrolling by the child's top offset brings that child to the top edge, for
                // example target at position 6 with first item 4 scrolls by child 2's top.
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancelAll drops queued and running requests so their callbacks don't run after destroy,
        // then stop shuts the queue down.
        requestQueue.cancelAll();//全部取消
        requestQueue.stop();

    }
}
