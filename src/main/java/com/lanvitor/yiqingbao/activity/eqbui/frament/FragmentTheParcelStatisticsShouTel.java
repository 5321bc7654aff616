/*
 * Shows a paged list of statistics rows fetched from a data-analysis endpoint and filtered by a
 * start date, an end date and a site value that the launching Intent supplies. onCreate loads the
 * stored login session from the greenDAO Login table, adds a header row with date and site
 * pickers, and starts the first load; refresh resets to page 1 and load-more advances the page,
 * both through dataAnalysisTask. dataAnalysisTask signs each request and appends the parsed rows
 * to the shared list behind Sheet06Adapter, numbering them across pages. Choosing a new site or an
 * accepted end date clears the list and reloads from page 1, and a server code of 306 erases the
 * stored logins and sends the user to LoginActivity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.Sheet06Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ZhanDianXuanZeActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.wheel.view.BirthDateDialog;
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

public class FragmentTheParcelStatisticsShouTel extends AppCompatActivity implements
        View.OnClickListener ,XRecyclerView.LoadingListener{

     private XRecyclerView rv_sheet;
     private Sheet06Adapter sheetAdapter;
     /**
      * Backing list handed to Sheet06Adapter; it is changed in place and followed by
      * notifyDataSetChanged, so the adapter never needs a new list.
      */
     private List<entity> list = new ArrayList<>();
     private DaoSession daoSession;
     private LoginDao loginDao;
     private List<Login> zm_userList = new ArrayList<>();
    private HkDialogLoading dialogLoading;
    /**
     * Session token taken from the first stored Login row; it stays null when the table is empty
     * and is then sent as a null "session" value.
     */
    private String session;
    /**
     * One-based page index sent to the server: refresh and filter changes set it to 1, onLoadMore
     * increments it before requesting, and onFailed decrements it when above 1 so the same page is
     * asked for again on the next load-more.
     */
    private int page = 1;
    /**
     * List size captured before a page's rows are appended, so numbering continues across pages:
     * with 20 rows shown, the next page's first row gets number 21.
     */
    private int count = 0;
    /**
     * The three filter values start as the Intent extras and are replaced by the pickers; they are
     * sent as startdate, enddate and siteone.
     */
    private String start_time ="";
    private String end_time ="";
    private String siteone ="";
    /**
     * Created in onCreate and cancelled and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    private TextView text_item_shijian_start,text_item_shijian_end,text_item_city,text_item_wuliu;
    /**
     * Placeholder view that is hidden once any row has been loaded; nothing in this class shows it
     * again.
     */
    private LinearLayout layout_gone ;
    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the session each time the activity resumes, so requests made afterwards use
        // whatever session row is stored at that moment.
        zm_userList = loginDao.queryBuilder().list();
        if( zm_userList.size() > 0){
            session = zm_userList.get(0).getmSession();

        }
    }


    /**
     * Setup order matters: the session and the filter extras must be read before
     * rv_sheet.refresh() at the end, because that triggers the first request using them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_theparcelstatistics01);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        requestQueue = NoHttp.newRequestQueue();
        daoSession =  GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if( zm_userList.size() > 0){
            session = zm_userList.get(0).getmSession();
        }
        Intent intent = getIntent();
        // All three extras are required; getStringExtra returns null for a missing key, and the
        // toString call would then throw.
        start_time = intent.getStringExtra("start_time").toString().trim();
        end_time = intent.getStringExtra("end_time").toString().trim();
        siteone = intent.getStringExtra("siteone").toString().trim();

        layout_gone = (LinearLayout) findViewById(R.id.layout_gone);
        dialogLoading = new HkDialogLoading(FragmentTheParcelStatisticsShouTel.this);
        rv_sheet =(XRecyclerView) findViewById(R.id.line_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(FragmentTheParcelStatisticsShouTel.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sheet.setLayoutManager(linearLayoutManager);
        rv_sheet.setRefreshProgressStyle(22);
        rv_sheet.setLoadingMoreProgressStyle(7);
        rv_sheet.setArrowImageView(R.drawable.iconfont_downgrey);
        // The content root is passed only for layout parameters (attach is false); the view is
        // then added as a RecyclerView header so the filters scroll with the rows.
        View view = LayoutInflater.from(this).inflate(R.layout.fragment_theparcelstatisticsshoutel, (ViewGroup)
                findViewById(android.R.id.content), false);
         text_item_shijian_start = (TextView) view.findViewById(R.id.text_item_shijian_start);
         text_item_shijian_end = (TextView) view.findViewById(R.id.text_item_shijian_end);
         text_item_city = (TextView) view.findViewById(R.id.text_item_city);
         text_item_wuliu = (TextView) view.findViewById(R.id.text_item_wuliu);
        text_item_shijian_start.setText(start_time);
        text_item_shijian_end.setText(end_time);
        text_item_city.setText(siteone);
        // Both the city and the site text views show the same siteone value.
        text_item_wuliu.setText(siteone);
        text_item_shijian_start.setOnClickListener(this);
        text_item_shijian_end.setOnClickListener(this);
        text_item_wuliu.setOnClickListener(this);
        rv_sheet.addHeaderView(view);
        // The loading listener is registered before refresh() below, so that call reaches
        // onRefresh and performs the initial page-1 load.
        rv_sheet.setLoadingListener(this);
        sheetAdapter = new Sheet06Adapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        rv_sheet.refresh();
        // Item clicks are received but do nothing.
        sheetAdapter.setOnRecyclerViewItemListener(new Sheet06Adapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View v, int positon) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Routes taps on the header: the two date views open the date dialog, and the site view
        // opens the site chooser with request code 19, which onActivityResult checks.
        switch (view.getId()) {
            case R.id.text_item_shijian_end:
                getDate("end");
                break;
            case R.id.text_item_shijian_start:
                getDate("start");
                break;
            case R.id.text_item_wuliu: {
                Intent intent = new Intent(this, ZhanDianXuanZeActivity.class);
                startActivityForResult(intent, 19);
                break;
            }
            default:
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled chooser returns early, so the current site and rows stay unchanged.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (requestCode == 19) {
            // The result Intent must carry "siteone"; without it the toString call throws.
            siteone = intent.getStringExtra("siteone").toString().trim();
            text_item_wuliu.setText(siteone);
            // Rows from the previous site are removed and the adapter told before the page-1
            // request, so old and new results never mix.
            list.clear();
            sheetAdapter.notifyDataSetChanged();
            page = 1;
            dataAnalysisTask("5");
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 刷新监听
     */
    public void onRefresh() {
          // The work is posted 100 ms later on a main-thread Handler; refreshComplete runs right
          // after the request is queued, while the response arrives later through the listener.
          new Handler().postDelayed(new Runnable() {
              @Override
              public void run() {
                  // Clearing here also makes count 0 in onSucceed, so page 1 rows are numbered
                  // from 1.
                  list.clear();
                   page=1;
                  dataAnalysisTask("5");
                  sheetAdapter.notifyDataSetChanged();
                  rv_sheet.refreshComplete();
              }
          },100);

      }

      @Override
      /**
       * 加载更多
       */
      public void onLoadMore() {
          MLog.i("page" , "page"+page);
          new Handler().postDelayed(new Runnable() {
              @Override
              public void run() {
                  // The page is advanced before the request; if the request fails, onFailed steps
                  // it back.
                  page++;
                  dataAnalysisTask("5");
                  rv_sheet.loadMoreComplete();
                  sheetAdapter.notifyDataSetChanged();
                  rv_sheet.refreshComplete();
              }
          },100);

      }


      /**
       * Builds the request from the current filters, page and session; every caller passes
       * analysis_type "5", and type is always "4".
       */
      private void dataAnalysisTask(String analysis_type) {
       // Seconds since the epoch; the same string is sent as check_app_time and mixed into the
       // checksum so both sides use one value.
       String check_app_time = System.currentTimeMillis() / 1000 +"";
        Map<String, String> mPostValues = new HashMap<>();
        mPostValues.put("enddate", end_time);
        mPostValues.put("startdate", start_time);
        mPostValues.put("analysis_type",analysis_type);
        mPostValues.put("type","4");
        mPostValues.put("page",page+"");
        mPostValues.put("siteone",siteone);
         mPostValues.put("imei", Utils.getDeviceId(this));
         mPostValues.put("version", Utils.getVersionNo(this));
         mPostValues.put("session", session);
       // All form values travel inside the single app_data JSON parameter instead of as separate
       // query fields.
       String app_data = ConvertJson.simpleMapToJsonStr(mPostValues);
           String url = AppConfig.getInstance().getData_analysisUrl() + "data_analysis";
         Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
           request.add("AppKey", AppConfig.getInstance().AppKey);
          request.add("check_app_time", check_app_time);
           // The checksum input is the app secret, then MD5Util.toMD5 of app_data, then the
           // timestamp, in that order, passed to Utils.getSha1.
           request.add("checksum",Utils.getSha1(AppConfig.getInstance().getAppSecret()+MD5Util.toMD5(app_data.toString())+check_app_time));
        // A custom socket factory is set only when SSLContextUtil provides a context; otherwise
        // NoHttp's default is used.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Every request uses what = 0, so the callbacks cannot tell overlapping requests apart.
        requestQueue.add(0, request, new OnResponseListener<String>() {
                @Override
                public void onStart(int what) {
                        dialogLoading.show();
                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    try {
                        MLog.i("photoFile", response.get().toString());
                        JSONObject obj = new JSONObject(response.get().toString());


                        MLog.i("photoFile", obj.toString());
                        String code = obj.get("code").toString();
                        String message = obj.get("message").toString();
                        if ("200".equals(code)) {
                            // count is taken before the optional clear; for page 1 the caller
                            // already emptied the list, so it is 0.
                            count = list.size();
                            if( page ==1){
                                list.clear();
                            }
                            // Each data item becomes one entity: the row number, then accept_tel,
                            // total_parcel, month_rnumber and month_rvalue in that order, whatever
                            // the local variable names say.
                            JSONArray array = obj.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                String  month_no =  object.get("accept_tel").toString().trim(); ;
                                String month_rvalue= object.get("total_parcel").toString().trim();
                                String tt_number=  object.get("month_rnumber").toString().trim();
                                String tt_value= object.get("month_rvalue").toString().trim();
                                // Example: count 20 and i 0 give the row number string "21".
                                list.add(new entity("" + (count +i + 1), month_no ,month_rvalue,tt_number,tt_value));
                            }
                            sheetAdapter.notifyDataSetChanged();
                            // The placeholder is swapped for the list only when at least one row
                            // exists; an empty first page leaves the views as they were.
                            if( list.size() >0){
                                layout_gone.setVisibility(View.GONE);
                                rv_sheet.setVisibility(View.VISIBLE);
                            }
                        } else {
                            dialogLoading.cancel();
                            Util.showToast(FragmentTheParcelStatisticsShouTel.this, message);
                            // K500 is treated as the end of data, turning off further load-more.
                            if ("K500".equals(code)) {
                                rv_sheet.setNoMore(true);
                                sheetAdapter.notifyDataSetChanged();
                            }
                            // 306 deletes every stored Login row, opens LoginActivity and finishes
                            // this screen, so the old session is not reused.
                            if ("306".equals(code)) {
                                loginDao.deleteAll();
                                Intent intent = new Intent(FragmentTheParcelStatisticsShouTel.this, LoginActivity.class);
                                startActivity(intent);
                                FragmentTheParcelStatisticsShouTel.this.finish();
                            }
                        }
                        // Runs after both branches, so the loading dialog closes on every parsed
                        // response.
                        dialogLoading.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialogLoading.cancel();
                        Toast.makeText(FragmentTheParcelStatisticsShouTel.this, "JSON解析错误", Toast.LENGTH_LONG)
                                .show();
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    // Shows a message for the network error type, then undoes the load-more page
                    // step before closing the dialog.
                    Exception exception = response.getException();
                    exceptionMsg(exception, "updateTask");
                    if (page > 1) {
                        page--;
                    }
                    dialogLoading.cancel();
                    MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
                }

                @Override
                public void onFinish(int what) {

                }
            });

    }
    /**
     * Maps NoHttp error types and ProtocolException to short toasts; TAG is only logged in the
     * fallback branch for unmatched errors.
     */
    public void exceptionMsg(Exception e, String TAG) {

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
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + TAG);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 显示一个消息提醒框
     *
     * @param charSequence 消息
     */
    public void showToast(CharSequence charSequence) {
        // charSequence must be non-null, because toString is called on it.
        DialogUIUtils.showToastLong(charSequence.toString());
    }

    /**
     * Opens a bottom-anchored date wheel dialog sized to the screen, preselected from the header
     * text for the chosen field; car_flage "start" edits the start date and any other value edits
     * the end date.
     */
    public void getDate( final String car_flage) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        String init_date = "";
        if("start".equals(car_flage)) {
            init_date = text_item_shijian_start.getText().toString();
        }else{
            init_date = text_item_shijian_end.getText().toString();
        }
        // An empty header text yields all zeros, which are then passed to the dialog as the
        // initial year, month and day.
        int[] dateArray = getYMDArray(init_date, "-");
        BirthDateDialog dialog = new BirthDateDialog(FragmentTheParcelStatisticsShouTel.this,new BirthDateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String birth_year, String birth_month, String birth_date, String birth_hour, String birth_minute) {
                // compare_i stays -1 when a start date is picked, so no reload happens; only the
                // end text is cleared, and end_time keeps its value until a new end date is
                // accepted.
                int compare_i=-1;
                if("start".equals(car_flage)) {
                    start_time = birth_year+"-"+birth_month+"-"+birth_date;
                    text_item_shijian_start.setText(birth_year+"-"+birth_month+"-"+birth_date);
                    text_item_shijian_end.setText("");
                }else{

                    // Only a result of 1 from compare_date3 accepts the end date; any other result
                    // clears the end text and shows a red hint instead.
                    compare_i = DateUtils.compare_date3(birth_year + "-" + birth_month + "-" + birth_date, start_time);
                    MLog.i("time4", compare_i + "----" + birth_year + "-" + birth_month + "-" + birth_date + "---" + start_time);
                    if(compare_i == 1) {
                        end_time = birth_year + "-" + birth_month + "-" + birth_date;
                        text_item_shijian_end.setText(birth_year + "-" + birth_month + "-" + birth_date);

                    }else{

                        text_item_shijian_end.setText("");
                        text_item_shijian_end.setHint("");
                        text_item_shijian_end.setHint(Html.fromHtml("<font color=\"#FF0000\" size=\"3\">必须大于开始时间</font>"));
                    }
                }
                // Reloads from page 1 only after an accepted end date, clearing the rows first as
                // the site change does.
                if(compare_i == 1){
                    list.clear();
                    sheetAdapter.notifyDataSetChanged();
                    page = 1;
                    dataAnalysisTask("5");
                }
            }
        },dateArray[0], dateArray[1], dateArray[2], 23, 59, 59,
                width, height, "选择时间");
        Window w = dialog.getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.dialogstyle);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Splits source by separator, which String.split treats as a regular expression, and parses
     * each part into the next of five slots, for example "7-8-9" with "-" gives {7, 8, 9, 0, 0};
     * null or empty input returns all zeros, a part that is not a number throws
     * NumberFormatException, and more than five parts overflow the array.
     */
    public static int[] getYMDArray(String source, String separator) {
        int i = 0;
        int[] result_date = {0, 0, 0, 0, 0};
        if (source != null && source.length() > 0) {
            String[] date_array = source.split(separator);
            for (String str : date_array) {
                result_date[i++] = Integer.valueOf(str);
            }
        }
        return result_date;

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The action bar's home arrow, enabled in onCreate, closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests and stops the queue created in onCreate, so no response is
        // delivered after the activity is destroyed.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();


    }
}
