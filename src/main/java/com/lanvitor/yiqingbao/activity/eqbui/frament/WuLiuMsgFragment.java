/*
 * Shows a parcel's tracking history as a list of Trace rows in a RecyclerView, with a loading
 * dialog shown while it loads. When the view is created, rvTraceTask sends a GET to host plus path
 * with an APPCODE header and the no/type query. If that call fails, returns a non-200 code, or
 * replies with a status other than "0", it starts KdniaoTrackQueryAPITask, which fetches the
 * traces through KdniaoTrackQueryAPI instead. Whichever task finishes the lookup appends rows to
 * the shared traceList, refreshes the adapter and closes the dialog. In parallel,
 * selectdoubtexpressTask posts a signed request on the app's NoHttp queue and reports its errors
 * through exceptionMsg.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.TraceListAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.Trace;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DialogUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HttpUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.KdniaoTrackQueryAPI;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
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

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class WuLiuMsgFragment extends Fragment {
    private View v;
    private TraceListAdapter adapter;
    /**
     * These are the rows the adapter displays; both AsyncTasks append to this list from
     * onPostExecute, which runs on the main thread.
     */
    private List<Trace> traceList = new ArrayList<Trace>(10); // 物流信息

    private HkDialogLoading dialogLoading;

    /**
     * Holds the raw reply text written by KdniaoTrackQueryAPITask.doInBackground and parsed in its
     * onPostExecute.
     */
    private String KdniaoTrackQueryAPIString;
    // 实例化快递鸟接口
    private KdniaoTrackQueryAPI api;

    /**
     * Set by rvTraceTask on the background thread; the body text lands in jsonObject, which
     * onPostExecute then parses.
     */
    private HttpResponse response;
    private String jsonObject;

    private String rawResult = "";
    private String wcode = ""; //编码
    private String wuliu = ""; //物流名

    /**
     * rvTraceTask calls host with path appended, using method, and sends an Authorization header
     * made of "APPCODE " followed by appcode.
     */
    private String host = AppConfig.BASE_URL + "wuliu";// 请求地址
    private String path = "/kdi";// 后缀
    private String method = "GET";
    private String appcode = "YOUR_APPCODE";

    /**
     * 请求网络数据
     */
    private RequestQueue requestQueue;
    private RecyclerView rvTrace;

    /**
     * The values go both into fields and into the argument Bundle; onCreate reloads wcode and
     * rawResult from the Bundle, while wuliu is kept only in its field.
     */
    public static WuLiuMsgFragment getInstance(String wcode, String rawResult, String wuliu) {
        WuLiuMsgFragment wuLiuMsgFragment = new WuLiuMsgFragment();
        wuLiuMsgFragment.wcode = wcode;
        wuLiuMsgFragment.rawResult = rawResult;
        wuLiuMsgFragment.wuliu = wuliu;
        Bundle args = new Bundle();
        args.putString("wcode", wcode);
        args.putString("rawResult", rawResult);
        wuLiuMsgFragment.setArguments(args);
        return wuLiuMsgFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            wcode = getArguments().getString("wcode");
            rawResult = getArguments().getString("rawResult");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.activity_detail, null);
        rvTrace = (RecyclerView) v.findViewById(R.id.rvTrace);
        adapter = new TraceListAdapter(getActivity(), traceList);
        rvTrace.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvTrace.setAdapter(adapter);

        requestQueue = MainApplication.getmRequestQueue();

        // 加载前页面
        dialogLoading = new HkDialogLoading(getActivity());
        // The dialog stays up until an onPostExecute branch of one of the AsyncTasks cancels it;
        // the NoHttp listener below never closes it.
        dialogLoading.show();
        // 加载数据
        // 获取物流信息
        api = new KdniaoTrackQueryAPI();
        // Both lookups start at once, and api and requestQueue must be set before these calls
        // because both paths use them.
        new rvTraceTask().execute();
        selectdoubtexpressTask();



        return v;
    }

    /**
     * 物流信息请求网络
     */
    private void selectdoubtexpressTask() {
        // Request text with single-quoted keys: ShipperCode takes rawResult and LogisticCode takes
        // wcode.
        String s = "{" +
                "'OrderCode':'','ShipperCode':'"+rawResult+"','LogisticCode':'"+wcode+"'}";
        final Request<String> request = NoHttp.createStringRequest(KdniaoTrackQueryAPI.ReqURL, RequestMethod.POST);

        // DataSign comes from api.encrypt over the same unencoded text s with api.AppKey, and is
        // then URL-encoded like RequestData.
        try {
            request.add("RequestData", api.urlEncoder(s, "UTF-8"));
            request.add("EBusinessID", api.EBusinessID);
            request.add("RequestType", "1002");
            String dataSign = api.encrypt(s, api.AppKey, "UTF-8");
            request.add("DataSign", api.urlEncoder(dataSign, "UTF-8"));
            request.add("DataType", "2");
        } catch (Exception e) {
        }
        // 添加信息
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int i) {
                MLog.i("photoFile", request.url().toString());
            }

            @Override
            public void onSucceed(int i, Response<String> response) {
                try {
                    // The reply is only parsed, so the toast appears just when the body is not
                    // valid JSON.
                    new JSONObject(response.get().toString());

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int i, Response<String> response) {
                // The NoHttp exception goes to exceptionMsg, which picks the toast text.
                Exception e = response.getException();
                exceptionMsg(e, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + e.toString());
            }

            @Override
            public void onFinish(int i) {
            }
        });
    }

    /**
     * 防止空指针异常
     */
    private String name(String s){
        if (s == null || "null".equals(s) || "null" == s || "" == s){
            return "无";
        }
        return s;
    }

    /**
     * 错误信息
     */
    public void exceptionMsg(Exception e, String taskname) {
        // The checks run in order and the first matching class decides the toast; an unmatched
        // exception is logged together with taskname and gets the generic unknown-error text.
        if (e instanceof NetworkError) {// 网络不好
            Toast.makeText(getActivity(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {// 请求超时
            Toast.makeText(getActivity(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(getActivity(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {// URL是错的
            Toast.makeText(getActivity(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            Toast.makeText(getActivity(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(getActivity(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + taskname);
            Toast.makeText(getActivity(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    // 获取物流快递信息
    class KdniaoTrackQueryAPITask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                KdniaoTrackQueryAPIString = api.getOrderTracesByJson(wcode, rawResult);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    return "false";
                }
            }

            return "true";
        }

        @Override
        protected void onPostExecute(String s) {
            MLog.i("kuaidi", s + "---" + KdniaoTrackQueryAPIString);
            if (("true").equals(s)) {
                MLog.i("kuaidi", s + "---");
                // The dialog is closed before parsing, so it goes away whether the loop succeeds
                // or the catch shows the error.
                dialogLoading.cancel();
                try {
                    MLog.i("kuaidi", s + "---" + KdniaoTrackQueryAPIString.toString().trim());

                    JSONObject jsonObject = new JSONObject(KdniaoTrackQueryAPIString);
                    MLog.i("kuaidi", s + "---" + jsonObject.getJSONArray("Traces").toString());

                    JSONArray jsonArray = jsonObject.getJSONArray("Traces");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject json = jsonArray.getJSONObject(i);
                        MLog.i("kuaidi", json.get("AcceptTime").toString());
                        // AcceptTime is split on single spaces, so a value shaped like "yyyy-MM-dd
                        // HH:mm:ss" gives the date part in strings[0] and the clock part in
                        // strings[1]. A value with no space throws, and the catch reports a JSON
                        // error after any earlier rows were already added.
                        String[] strings = json.get("AcceptTime").toString().split(" ");
                        traceList.add(new Trace(strings[0], strings[1], json.get("AcceptStation").toString()));
                    }
                    adapter.notifyDataSetChanged();

                    MLog.i("kuaidi", traceList.toString());
                } catch (Exception e) {
                    dialogLoading.cancel();
                    // getActivity() returns null once the fragment is detached, so the toast is
                    // skipped rather than built without a context.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    }
                }
            } else if (("false").equals(s)) {
                dialogLoading.cancel();
                DialogUtil.promptDialog(getActivity(), "当前网络不好，数据加载失败，请重新加载");
            }
        }
    }

    // 通过阿里云市场物流接口查询，失败时改用快递鸟查询
    class rvTraceTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // Returns one of three codes: "true" when the body was read from a 200 reply,
            // "fallback" for any other status or any exception from the request or the body read,
            // and "false" only if building the maps throws.
            String boolean1 = "false";
            try {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "APPCODE " + appcode);
                Map<String, String> querys = new HashMap<String, String>();
                querys.put("no", rawResult);
                querys.put("type", wcode);
                try {
                    response = HttpUtils.doGet(host, path, method, headers, querys);
                    if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                        return "fallback";
                    }
                    //获取response的body
                    jsonObject = EntityUtils.toString(response.getEntity());
                } catch (Exception e) {
                    e.printStackTrace();
                    return "fallback";
                }
                return "true";
            } catch (Exception e) {
            }
            return boolean1;
        }

        @Override
        protected void onPostExecute(String s) {
            if (("true").equals(s)) {
                try {

                    // jsonObject is the body String from doInBackground. Only when its status is
                    // "0" is result.list read; any other status hands the lookup to
                    // KdniaoTrackQueryAPITask.
                    JSONObject json = new JSONObject(jsonObject.toString());
                    if ("0".equals(json.get("status").toString())) {
                        dialogLoading.cancel();
                        JSONObject jsonObject1 = json.getJSONObject("result");
                        JSONArray jsonArray = jsonObject1.getJSONArray("list");
                        jsonObject1.get("expName").toString().trim();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json1 = jsonArray.getJSONObject(i);
                            // The time is cut by position: characters 0 to 9 become the date
                            // column and everything from index 11 becomes the clock column,
                            // skipping the separator at index 10. For example, "yyyy-MM-dd
                            // HH:mm:ss" gives "yyyy-MM-dd" and "HH:mm:ss", and a shorter value
                            // throws and ends in the JSON error toast.
                            traceList.add(new Trace(json1.get("time").toString().substring(0, 10),
                                    json1.get("time").toString().substring(11),
                                    json1.get("status").toString()));
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        new KdniaoTrackQueryAPITask().execute();
                    }
                } catch (Exception e) {
                    dialogLoading.cancel();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    }
                }
            } else if (("fallback").equals(s)) {
                // This is the same hand-off as a non-"0" status: the dialog is left open for
                // KdniaoTrackQueryAPITask to cancel.
                new KdniaoTrackQueryAPITask().execute();
            } else if (("false").equals(s)) {
                // Reached only when doInBackground failed outside the HTTP call, so no fallback
                // lookup is tried.
                dialogLoading.cancel();
                DialogUtil.promptDialog(getActivity(), "当前网络不好1，数据加载失败，请重新加载");
            }
        }
    }
}
