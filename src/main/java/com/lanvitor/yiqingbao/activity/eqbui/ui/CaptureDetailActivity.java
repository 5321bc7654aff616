/*
 * Shows the shipment trace for a tracking number and carrier code taken from the intent, one Trace
 * row per step in a RecyclerView backed by traceList. On create it shows a loading dialog and runs
 * rvTraceTask, which queries the tracking endpoint under AppConfig.BASE_URL with the number and
 * carrier as query parameters. A JSON status of "0" turns that response's list into rows; any
 * other status starts KdniaoTrackQueryAPITask, which asks KdniaoTrackQueryAPI for the same number
 * and reads its Traces array. Both paths append to the same traceList and refresh the shared
 * adapter. fetchData and parseHtml separately scrape an HTML result table with Jsoup into maps.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.TraceListAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.Trace;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DialogUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HttpUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.KdniaoTrackQueryAPI;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CaptureDetailActivity extends AppCompatActivity {

    private android.support.v7.app.ActionBar actionBar;
    private KdniaoTrackQueryAPI api;
    private TraceListAdapter adapter;
    private HkDialogLoading dialogLoading;
    private RecyclerView rvTrace;

    private List<Trace> traceList = new ArrayList<>();
    private List<Trace> traceList1 = new ArrayList<>();

    /**
     * Raw JSON text from KdniaoTrackQueryAPI, written in the background and parsed in
     * onPostExecute.
     */
    private String KdniaoTrackQueryAPIString;
    private String rawResult = "";
    private String wcode = "";

    /**
     * host, path, method and appcode are passed unchanged to HttpUtils.doGet and the Authorization
     * header.
     */
    private String host = AppConfig.BASE_URL + "wuliu";
    private String path = "/kdi";
    private String method = "GET";
    private String appcode = "YOUR_APPCODE";
    private HttpResponse response;

    /**
     * Response body text from the first query, read by rvTraceTask.onPostExecute.
     */
    private String jsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        api = new KdniaoTrackQueryAPI();
        /* rvTrace初始化*/
        rvTrace = (RecyclerView) findViewById(R.id.rvTrace);
        // The adapter is built over traceList itself, so both tasks add rows to that list and then
        // call notifyDataSetChanged.
        adapter = new TraceListAdapter(this, traceList);
        rvTrace.setLayoutManager(new LinearLayoutManager(this));
        rvTrace.setAdapter(adapter);
        /* dialogLoading初始化*/
        dialogLoading = new HkDialogLoading(this);

        Intent intent = getIntent();
        // "wcode" and "rawResult" are required, because a missing extra yields null and the call
        // on it throws.
        wcode = intent.getStringExtra("wcode").toString().trim();
        rawResult = intent.getStringExtra("rawResult").toString().trim();

        // The title is the "wuliu" extra followed by the tracking number in parentheses.
        actionBar.setTitle(intent.getStringExtra("wuliu").toString().trim() + "(" + rawResult + ")");
        dialogLoading.show();
        // The dialog shown just before this stays open until one of the tasks cancels it.
        new rvTraceTask().execute();

        MLog.i("kuaidi", "http://m.kuaidi100.com/index_all.html?type=" + wcode + "&postid=" + rawResult + "#result");
    }

    /**
     * Jsoup's get() blocks, so the request runs on a new thread. An IOException is only printed.
     */
    private void fetchData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Document doc = Jsoup.connect("http://m.kuaidi100.com/index_all.html?type=" + wcode + "&postid=" + rawResult + "#result").get();
                    parseHtml(doc);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Turns each row of the table with id queryResult into one map. The date and the time come
     * from the two span classes in the col1 cell, and the text comes from the span in the col2
     * cell. When a cell is missing, text() on the empty match gives "" rather than null.
     */
    private List<HashMap<String, String>> parseHtml(Document doc) {
        Elements recordLineEles = doc.select("table#queryResult > tbody > tr");
        List<HashMap<String, String>> list = new ArrayList<>();
        for (Element recordLineEle : recordLineEles) {
            HashMap<String, String> map = new HashMap<>();
            MLog.i("kuaidi", recordLineEle.toString());
            map.put("riqi", recordLineEle.select("td[class=col1] > span[class=result-date] ").text());
            map.put("shijian", recordLineEle.select("td[class=col1] > span[class=result-time] ").text());
            map.put("wuliu", recordLineEle.select("td[class=col2] > span").text());
            list.add(map);
        }
        MLog.i("kuaidi", list.toString());
        return list;
    }

    /**
     * First lookup. It returns "true" or "false" to onPostExecute, which runs on the UI thread and
     * decides whether to fall back to the second service.
     */
    class rvTraceTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            // This stays "false" only if building the headers or query maps throws.
            String result = "false";
            try {
                Map<String, String> headers = new HashMap<String, String>();
                //最后在header中的格式(中间是英文空格)为Authorization:APPCODE xxx
                headers.put("Authorization", "APPCODE " + appcode);
                Map<String, String> querys = new HashMap<String, String>();
                // The endpoint takes the tracking number as "no" and the carrier code as "type".
                querys.put("no", rawResult);
                querys.put("type", wcode);
                try {
                    // The whole response entity is read into jsonObject as text for onPostExecute.
                    response = HttpUtils.doGet(host, path, method, headers, querys);
                    jsonObject = EntityUtils.toString(response.getEntity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A failure inside doGet is caught above, so the result still becomes "true". In
                // that case jsonObject may be null, and the parse in onPostExecute then throws
                // into its catch, which shows the parse-error toast.
                result = "true";

            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            if ("true".equals(s)) {
                try {
                    JSONObject result = new JSONObject(jsonObject.toString());
                    MLog.i("kuaidi", s + "---" + result.toString());
                    // Status "0" marks success. Any other status hands the lookup to
                    // KdniaoTrackQueryAPITask without cancelling the dialog, so the dialog stays
                    // up until that task finishes.
                    if ("0".equals(result.get("status").toString())) {
                    //成功
                        dialogLoading.cancel();
                        JSONObject jsonObject1 = result.getJSONObject("result");
                        JSONArray resultArray = jsonObject1.getJSONArray("list");
                        String expName = jsonObject1.get("expName").toString().trim();
                        for (int i = 0; i < resultArray.length(); i++) {
                            JSONObject resultObject = resultArray.getJSONObject(i);
                            // The time string is split by position: characters 0–9 become the date
                            // and everything from index 11 becomes the time, skipping the
                            // separator at index 10. A time shorter than 11 characters throws here
                            // and ends up in the parse-error catch.
                            traceList.add(new Trace(resultObject.get("time").toString().substring(0, 10), resultObject.get("time").toString().substring(11), resultObject.get("status").toString()));
                        }
                        // Rows were added to the list the adapter was built with, so the whole
                        // list is redrawn.
                        adapter.notifyDataSetChanged();
                    } else {
                        //查询失败时改用快递鸟接口
                        new KdniaoTrackQueryAPITask().execute();
                    }
                } catch (Exception e) {
                    dialogLoading.cancel();
                    Toast.makeText(CaptureDetailActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            } else if ("false".equals(s)) {
                dialogLoading.cancel();
                DialogUtil.promptDialog(CaptureDetailActivity.this, "当前网络不好1，数据加载失败，请重新加载");
            }
        }
    }

    /**
     * Fallback lookup used when the first service reports a non-"0" status. It fills traceList
     * from the "Traces" array of the KdniaoTrackQueryAPI reply.
     */
    class KdniaoTrackQueryAPITask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // If the call throws, the field keeps its earlier value, which is null on the
                // first run. Parsing null then throws below, and the catch shows the parse-error
                // toast.
                KdniaoTrackQueryAPIString = api.getOrderTracesByJson(wcode, rawResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This always returns "true", so onPostExecute always takes its first branch.
            return "true";
        }

        @Override
        protected void onPostExecute(String s) {
            if ("true".equals(s)) {
                // The dialog is cancelled before parsing, so it closes whether or not parsing
                // succeeds.
                dialogLoading.cancel();
                try {
                    JSONObject result = new JSONObject(KdniaoTrackQueryAPIString);
                    MLog.i("kuaidi", s + "---" + result.getJSONArray("Traces").toString());
                    JSONArray resultArray = result.getJSONArray("Traces");
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject resultObject = resultArray.getJSONObject(i);
                        MLog.i("kuaidi", resultObject.get("AcceptTime").toString());
                        // AcceptTime is split on a space into date and time. For "A B", datas[0]
                        // is "A" and datas[1] is "B". A value with no space has no datas[1], so
                        // the line below throws into the catch.
                        String[] datas = resultObject.get("AcceptTime").toString().split(" ");
                        traceList.add(new Trace(datas[0], datas[1], resultObject.get("AcceptStation").toString()));
                    }
                    adapter.notifyDataSetChanged();
                    MLog.i("kuaidi", traceList.toString());
                } catch (Exception e) {
                    dialogLoading.cancel();
                    Toast.makeText(CaptureDetailActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            } else if ("false".equals(s)) {
                dialogLoading.cancel();
                DialogUtil.promptDialog(CaptureDetailActivity.this, "当前网络不好，数据加载失败，请重新加载");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                CaptureDetailActivity.this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CaptureDetailActivity.this.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CaptureDetailActivity.this.finish();
    }
}
