/*
 * Shows a paged list of per-area parcel statistics for a date range, city and person filter handed
 * in by the launching Intent. On create it reads the first stored login's session from the
 * GreenDao Login table, builds an XRecyclerView with a header echoing the filter values, and
 * starts a refresh. The refresh and load-more callbacks both adjust the shared page counter and
 * call dataAnalysisTask. That method sends a checksummed GET request through a NoHttp queue and
 * appends the parsed rows to the list behind Sheet06Adapter. Request failures become toasts, and
 * the queue is cancelled and stopped when the activity is destroyed.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.Sheet06Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;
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

/**
 * Acts as its own click listener and as the XRecyclerView refresh and load-more listener. The
 * list, page and count fields are shared between those callbacks and the response handler.
 */
public class FragmentTheParcelStatistics0011 extends AppCompatActivity implements
        View.OnClickListener, XRecyclerView.LoadingListener{

    /**
     * Created in onCreate and used for every statistics request; cancelled and stopped in
     * onDestroy.
     */
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;

    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList=new ArrayList<>();
    /**
     * Taken from the first Login row; stays null when the table has no rows.
     */
    private String session;
    private LinearLayout layout_gone;

    /**
     * Rows shown by the adapter: cleared on refresh and on page-1 responses, and appended to on
     * each successful response.
     */
    private List<entity> list=new ArrayList<>();
    private XRecyclerView rv_sheet;
    private Sheet06Adapter sheetAdapter;
    private TextView text_item_shijian_start;
    private TextView text_item_shijian_end;
    private TextView text_item_city;

    /**
     * Filter values default to empty strings until onCreate overwrites them from the Intent.
     */
    private String start_time="";
    private String end_time="";
    private String city="";
    private String siteone="";

    /**
     * One-based page number sent to the server. It is incremented before a load-more request and
     * decremented on failure while above 1, so a failed page is asked for again on the next
     * load-more.
     */
    private int page=1;
    /**
     * Number of rows already in the list before the current response is appended; used to number
     * new rows consecutively.
     */
    private int count=0;

    @Override
    public void onResume(){
        super.onResume();

        // Re-reads the session on every resume, so a session stored while this screen was in the
        // background is used by later requests.
        zm_userList=loginDao.queryBuilder().list();
        if(zm_userList.size()>0) {
            session = zm_userList.get(0).getmSession();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_theparcelstatistics01);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        requestQueue=NoHttp.newRequestQueue();
        daoSession= GreenDaoManager.getInstance().getSession();
        loginDao=daoSession.getLoginDao();
        zm_userList=loginDao.queryBuilder().list();
        if(zm_userList.size()>0) {
            session = zm_userList.get(0).getmSession();
        }

        Intent intent=getIntent();
        // The launching Intent must supply all four extras: start_time, end_time, city and
        // siteone. Each value is trimmed before it is shown in the header and sent in requests.
        start_time=intent.getStringExtra("start_time").toString().trim();
        end_time=intent.getStringExtra("end_time").toString().trim();
        city=intent.getStringExtra("city").toString().trim();
        siteone=intent.getStringExtra("siteone").toString().trim();
        layout_gone=(LinearLayout)findViewById(R.id.layout_gone);
        dialogLoading = new HkDialogLoading(this);

        rv_sheet=(XRecyclerView)findViewById(R.id.line_recycler);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sheet.setLayoutManager(layoutManager);
        //设置刷新样式
        rv_sheet.setRefreshProgressStyle(22);
        //设置加载更多样式
        rv_sheet.setLoadingMoreProgressStyle(7);
        rv_sheet.setArrowImageView(R.drawable.iconfont_downgrey);

        // Inflated against the content root for layout parameters but not attached to it;
        // addHeaderView below places it above the data rows.
        View header=LayoutInflater.from(this).inflate(R.layout.fragment_theparcelstatistics001,
                (ViewGroup) findViewById(android.R.id.content),false);
        text_item_shijian_start=(TextView)header.findViewById(R.id.text_item_shijian_start);
        text_item_shijian_end=(TextView)header.findViewById(R.id.text_item_shijian_end);
        text_item_city=(TextView)header.findViewById(R.id.text_item_city);
        text_item_shijian_start.setText(start_time);
        text_item_shijian_end.setText(end_time);
        text_item_city.setText(city);
        rv_sheet.addHeaderView(header);

        rv_sheet.setLoadingListener(this);

        sheetAdapter=new Sheet06Adapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        // Called after the listener and adapter are set, so the refresh path finds them ready and
        // loads page 1.
        rv_sheet.refresh();

        // Row clicks are accepted but do nothing.
        sheetAdapter.setOnRecyclerViewItemListener(new Sheet06Adapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
            }
        });
    }


    @Override
    public void onRefresh() {
        // Posts to a Handler on the main thread after 100 ms, so run() executes on the UI thread.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is reset to 1 and the list is emptied before the request. The notify
                // here redraws the empty list; rows appear when onSucceed notifies again.
                // refreshComplete does not wait for the network, and the loading dialog covers the
                // request instead.
                list.clear();
                page=1;
                dataAnalysisTask("1");
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        },100);
    }

    @Override
    public void onLoadMore() {
        MLog.i("page","page"+page);
        new android.os.Handler().postDelayed(new Runnable() {
            public void run() {
                // Advanced before the request; onFailed steps it back if the request fails.
                page++;
                dataAnalysisTask("1");
                rv_sheet.loadMoreComplete();
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        },100);
    }




    @Override
    public void onClick(View v) {
        if (v.getId()== R.id.button_serch){
            startActivity(new Intent(FragmentTheParcelStatistics0011.this, FragmentTheParcelStatistics0011.class));

        }
    }


    /**
     * Every caller passes type "1". All filter fields, the page, the device id, the app version
     * and the session are packed into one JSON string sent as app_data.
     */
    private void dataAnalysisTask(String type) {
        // Seconds since the epoch as text; for example, 1500000000999 ms becomes "1500000000".
        String times=""+System.currentTimeMillis()/1000;
        Map<String,String> hashMap_map=new HashMap<>();
        hashMap_map.put("enddate",end_time);
        hashMap_map.put("startdate",start_time);
        hashMap_map.put("type",type);
        hashMap_map.put("page",page+"");
        hashMap_map.put("city",city);
        hashMap_map.put("person_info",siteone);
        hashMap_map.put("imei", Utils.getDeviceId(this));
        hashMap_map.put("version", Utils.getVersionNo(this));
        hashMap_map.put("session",session);
        String app_data= ConvertJson.simpleMapToJsonStr(hashMap_map);

        // GET request, so NoHttp sends the added parameters in the query string of the
        // data-analysis base URL plus "person_analysis".
        Request<String> req = NoHttp.createStringRequest(AppConfig.getInstance().getData_analysisUrl() + "person_analysis", RequestMethod.GET);
        req.add("app_data", app_data.toString());
        req.add("AppKey", AppConfig.getInstance().AppKey);
        req.add("check_app_time",times);

        // SHA-1 of the app secret, the MD5 of app_data and the timestamp. times must be the same
        // value sent as check_app_time so the server can recompute it.
        String checksum=Utils.getSha1(AppConfig.getInstance().getAppSecret()+ MD5Util.toMD5(app_data.toString())+times);
        req.add("checksum",checksum);
        // The custom socket factory is set only when a context is available; otherwise the request
        // keeps NoHttp's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
            req.setSSLSocketFactory(sslContext.getSocketFactory());

        requestQueue.add(0, req, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Shown when each request starts; every success, error and failure branch below
                // cancels it.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonObject;
                    MLog.i("photoFile", response.get().toString());
                    jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // code is compared as a string, and "200" means success.
                    if ("200".equals(code)) {
                        // Taken before the page-1 clear. For example, on page 2 with 10 rows
                        // present, count is 10 and the new rows are labelled "11", "12" and so on.
                        count=list.size();
                        if(page==1){
                            list.clear();
                        }
                        JSONArray array=jsonObject.getJSONArray("data");
                        for (int i=0;i<array.length();i++){
                            JSONObject j=array.getJSONObject(i);
                            // The columns are the sequence label, then darea, total_parcel,
                            // month_rnumber and month_rvalue. A missing key makes get throw into
                            // the catch below, and rows added before it remain in the list.
                            entity entity=new entity(""+(count+i+1),
                                    j.get("darea").toString().trim(),
                                    j.get("total_parcel").toString().trim(),
                                    j.get("month_rnumber").toString().trim(),
                                    j.get("month_rvalue").toString().trim()
                            );
                            list.add(entity);
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // The empty-state layout is hidden only when at least one row exists; an
                        // empty result leaves visibility unchanged.
                        if(list.size()>0){
                            layout_gone.setVisibility(View.GONE);
                            rv_sheet.setVisibility(View.VISIBLE);
                        }
                    } else {
                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatistics0011.this,message);
                        // K500 is treated as the end of the data, so the footer switches to its
                        // no-more state.
                        if ("K500".equals(code)) {
                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatistics0011.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }
            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception,"updateTask");
                // Rolls back the increment from onLoadMore so the same page is requested again.
                if(page>1){
                    page--;
                }
                dialogLoading.cancel();
                MLog.i("LoginActivity","UserInfoTask-onFailed-"+exception.toString());
            }
            @Override
            public void onFinish(int i) {}
        });
    }



    /**
     * Maps NoHttp error types and java.net ProtocolException to specific toasts. Any other type is
     * logged together with msg and gets the generic unknown-error toast.
     */
    public void exceptionMsg(Exception exception, String msg){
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
            MLog.i("LoginActivity","UserInfoTask--"+exception.toString()+"---"+msg);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Shows a long toast through DialogUIUtils; text must be non-null because toString is called
     * on it.
     */
    public void showToast(CharSequence text) {
        DialogUIUtils.showToastLong(text.toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        // The home arrow enabled in onCreate closes this screen.
        if(id==android.R.id.home){
            finish();
            return true;
        }else{
            return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending requests and stops the queue this activity created, so no callback runs
        // against destroyed views.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }
}
