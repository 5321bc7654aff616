/*
 * Fetches, for one region, how many unlicensed-business collection records each collector has, and
 * shows the counts in a pull-to-refresh list. Region fields are first read from the stored login
 * row and then overwritten by intent extras, apart from province; the session token also comes
 * from that row. Refreshing calls statisticalDoubtTask, whose response listener refills the list
 * shared with the adapter. Tapping a row saves that collector and the region as search filters in
 * shared preferences, posts an event and closes the screen. Requests go through this activity's
 * own NoHttp queue, which onDestroy cancels and stops.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.example.zsk.myapplication.model.EventModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SheetWuZhengTongJIAdapter;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class WuZhengTongJiRenYuanActivity extends AppCompatActivity implements XRecyclerView.LoadingListener{
	private RequestQueue requestQueue;
	private DaoSession daoSession;
	private LoginDao loginDao;
	private HkDialogLoading dialogLoading;
	private String session;
	private TextView textView_00,textView_01,textView_02,textView_03,tv_current_date;
	/**
	 * Replaced by the query result in onCreate, so this initial list is never read.
	 */
	private List<Login> zm_userList = new ArrayList<>();

	/**
	 * Empty defaults, so if no login row exists these are sent as empty strings unless the intent
	 * supplies them.
	 */
	private String province = "";
	private String city = "";
	private String area = "";
	private String brigade = "";
	private String squadron = "";
	private List<entity> list;
	private SheetWuZhengTongJIAdapter sheetAdapter;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private XRecyclerView wuzheng_recycler;
	private LinearLayoutManager mLayoutManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_wu_zheng_tong_ji);
		requestQueue = NoHttp.newRequestQueue();
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		dialogLoading = new HkDialogLoading(this);
		daoSession = GreenDaoManager.getInstance().getSession();
		loginDao = daoSession.getLoginDao();
		zm_userList = loginDao.queryBuilder().list();
		// Only the first stored login row is used; with none, session stays null and province
		// stays empty.
		if (zm_userList.size() > 0) {
			session = zm_userList.get(0).getmSession();
			AppConfig.getInstance().role = zm_userList.get(0).getRole();
			province = zm_userList.get(0).getProvince();
			city = zm_userList.get(0).getCity();
			area = zm_userList.get(0).getCounty();
			brigade = zm_userList.get(0).getBrigade();
			squadron = zm_userList.get(0).getSquadron();
		}
		wuzheng_recycler= (XRecyclerView) findViewById(R.id.wuzheng_recycler);
		list = new ArrayList<>();
		Intent intent =getIntent();
		// Each of the brigade, area, city and squadron extras must be present, because toString is
		// called on the returned value.
		this.brigade =intent.getStringExtra("brigade").toString().trim();
		this.area = intent.getStringExtra("area").toString().trim();
		this.brigade = intent.getStringExtra("brigade").toString().trim();
		this.city = intent.getStringExtra("city").toString().trim();
		this.squadron = intent.getStringExtra("squadron").toString().trim();
		mLayoutManager = new LinearLayoutManager(this);
		wuzheng_recycler.setLayoutManager(mLayoutManager);
		// The parent is passed only for layout params; attach is false because XRecyclerView adds
		// the view itself as a header.
		View parent = LayoutInflater.from(this).inflate(R.layout.aty_wuzheng_header, (ViewGroup) findViewById(android.R.id.content), false);
		textView_00= (TextView) parent.findViewById(R.id.textView_00);
		textView_01= (TextView) parent.findViewById(R.id.textView_01);
		textView_02= (TextView) parent.findViewById(R.id.textView_02);
		textView_03= (TextView) parent.findViewById(R.id.textView_03);
		tv_current_date= (TextView) parent.findViewById(R.id.tv_current_date);
		// The names are joined with no separator, so the title reads as the region path followed
		// by the table label.
		tv_current_date.setText(city+area+brigade+squadron+"无证经营采集数据统计表");
		wuzheng_recycler.addHeaderView(parent);
		wuzheng_recycler.setLoadingListener(this );
		wuzheng_recycler.addItemDecoration(new MyDecoration(this, 1, Color.parseColor("#efefef"), 1));
		sharedPreferences=getSharedPreferences("wuzhengserach", Context.MODE_PRIVATE);
		editor =sharedPreferences.edit();

		// The adapter keeps the same list instance that onSucceed clears and refills, so a notify
		// is enough to show new data.
		sheetAdapter = new SheetWuZhengTongJIAdapter(list, this,area,brigade,squadron);
		wuzheng_recycler.setAdapter(sheetAdapter);
		// Starts a refresh cycle, which calls onRefresh through the listener set above and so
		// sends the first request.
		wuzheng_recycler.refresh();
		sheetAdapter.setOnRecyclerViewItemListener(new SheetWuZhengTongJIAdapter.OnRecyclerViewItemListener() {
			//点击
			@Override
			public void onItemClickListener(View view, int position) {
				// 保存所选采集人员的筛选条件，返回上一页后由事件触发刷新
				editor.putString("area", area);
				editor.putString("brigade",brigade);
				editor.putString("squadron", squadron);
				// Row positions are two higher than list indexes, so position 2 maps to
				// list.get(0), the first collector.
				editor.putString("collect_user", list.get(position-2).getSheetRow1());
				// A display string with two-space separators, for example area "A", brigade "B",
				// squadron "C" gives "A  B  C".
				editor.putString("quanbu",area+"  "+brigade+"  "+squadron);
				// The remaining filters are reset to all results and no date range, so only region
				// and collector narrow the search.
				editor.putString("handle_result","全部");
				editor.putString("handle_resultid","");
				editor.putString("startdate","");
				editor.putString("enddate", "");
				editor.putString("data", "全部");
				// commit writes synchronously, so the values are stored before the event below is
				// posted.
				editor.commit();
				finish();
				// finish only schedules closing, so the event is still posted from this activity,
				// with 3 as its payload.
				EventBus.getDefault().post(new EventModel(3));
				AppConfig.getInstance().wuzheng=true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue keeps late responses from touching the dialog and views of a
		// destroyed activity.
		if (requestQueue != null) {
			requestQueue.cancelAll();
			requestQueue.stop();
		}
		super.onDestroy();
	}
	@Override
	public void onRefresh() {
		// The request is asynchronous, so the notify and refreshComplete run at once with the old
		// contents; the new rows appear when onSucceed notifies again.
		statisticalDoubtTask();
		sheetAdapter.notifyDataSetChanged();
		wuzheng_recycler.refreshComplete();
	}

	@Override
	public void onLoadMore() {
		// The whole table comes in one response, so load-more only marks the list as having no
		// further pages.
		wuzheng_recycler.setNoMore(true);
		sheetAdapter.notifyDataSetChanged();
	}
	//无证经营采集数据统计
	private void statisticalDoubtTask() {

		String app_data;
		final String app_url = AppConfig.getInstance().Url + "unlicensed-unlicensed_result_statistical";
		// Unix time in seconds; the same string is sent as check_app_time and folded into the
		// checksum.
		String time = System.currentTimeMillis() / 1000 + "";
		Map<String,String> map = new HashMap<String,String>();
		// A fixed query type sent with every request.
		map.put("type","1");
		map.put("province",province);//省
		map.put("city",city);//市
		map.put("area",area);//区县
		map.put("brigade",brigade);
		map.put("squadron",squadron);
		map.put("imei", Utils.getDeviceId(this));//IMEI
		map.put("version", Utils.getVersionNo(this));//版本
		map.put("session", this.session); //token
		// The parameters travel as one JSON string in the app_data field, not as separate query
		// fields.
		app_data = ConvertJson.simpleMapToJsonStr(map);
		String url =app_url;
		Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
		request.add("app_data", app_data.toString());
		request.add("check_app_time", time);
		// The checksum is SHA-1 of the app secret, the MD5 of app_data and the timestamp
		// concatenated in that order; changing any of these three inputs changes the checksum.
		String app_secre=Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + time);
		request.add("checksum", app_secre);
		request.add("AppKey", AppConfig.getInstance().AppKey);
		request.setTag("account");
		// A custom SSL context is applied only when one can be built; otherwise the library
		// default is used.
		SSLContext sslContext = SSLContextUtil.getSSLContext();
		if (sslContext != null)
			request.setSSLSocketFactory(sslContext.getSocketFactory());
		requestQueue.add(0, request, new OnResponseListener<String>() {

			@Override
			public void onStart(int what) {
				// The loading dialog shown here is cancelled on the success, error-code,
				// parse-failure and network-failure paths.
				dialogLoading.show();
			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				try {
					MLog.i("photoFile", response.get().toString());
					final JSONObject json1 = new JSONObject(response.get().toString());
					MLog.i("photoFile", json1.toString());
					String code = json1.get("code").toString();
					String msg = json1.get("message").toString();
					// Only code "200" replaces the list; for any other code the old rows stay and
					// the server message is shown.
					if ("200".equals(code)) {
						list.clear();
						JSONArray jsonArray = json1.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							final JSONObject jsonObjects = jsonArray.getJSONObject(i);
							// Each row is the collector name, the count field "n", and a fixed
							// detail label as the third column.
							list.add(new entity(jsonObjects.get("collect_user").toString(),jsonObjects.get("n").toString(),
									"详情"));
						}
						sheetAdapter.notifyDataSetChanged();
					} else {
						Util.showToast(MainApplication.getInstance(), msg);
						// Code 306 wipes every stored login row and opens the login screen, so the
						// next start has no session.
						if ("306".equals(code)) {
							loginDao.deleteAll();
							Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
							startActivity(intent);
							finish();
						}
					}
					dialogLoading.cancel();
				} catch (Exception e) {
					e.printStackTrace();
					dialogLoading.cancel();
					Toast.makeText(MainApplication.getInstance(),"JSON解析错误", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailed(int what, Response<String> response) {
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
	 * Maps the NoHttp failure type to a short toast, checking in order network, timeout, unknown
	 * host, bad URL, missing cache and protocol; any other type is logged together with params
	 * before a generic toast.
	 */
	public void exceptionMsg(Exception exception, String params) {
		if (exception instanceof NetworkError) {// 网络不好
			Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof TimeoutError) {// 请求超时
			Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof UnKnownHostError) {// 找不到服务器
			Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof URLError) {// URL是错的
			Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof NotFoundCacheError) {// 没有缓存
			Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof ProtocolException) {
			Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
		} else {
			MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + params);
			Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows a long toast through DialogUIUtils using the text's string form.
	 */
	public void showToast(CharSequence toastText) {
		DialogUIUtils.showToastLong(toastText.toString());
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The action bar up button, enabled in onCreate, simply closes this screen.
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);

	}

}
