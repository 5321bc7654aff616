/*
 * Lets the user pick a handling opinion from a server-supplied list and returns the choice to the
 * calling screen. onCreate takes the session string from the first stored Login record, builds a
 * single-column list backed by productList, and starts zdUserlistTask. The response fills
 * productList with one map per entry. Tapping an entry returns its option text under result code
 * 456, while back or the home arrow return code 10 with custName "1". A response code of 306
 * deletes the stored logins and opens LoginActivity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipaiAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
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

public class CaseOpinionActivity extends AppCompatActivity{
	private RecyclerView recyclerView;
	private zhipaiAdapter adapter;
	private List<Login>zm_userList=new ArrayList<>();
	/**
	 * One map per option: diming holds the display text, id the server id, and flag "1" marks the
	 * chosen row. The same list object is given to zhipaiAdapter, so changes show after
	 * notifyDataSetChanged.
	 */
	private List<HashMap<String,String>> productList = new ArrayList<>();
	private LoginDao loginDao;
	/**
	 * Stays null when no Login row is stored, and is then put into the request map as is.
	 */
	private String session;
	private String case_reason="";
	private RequestQueue requestQueue;
	private HkDialogLoading dialogLoading;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anyouxuanze);
		requestQueue = NoHttp.newRequestQueue();
		dialogLoading = new HkDialogLoading(this);
		// Stores the GreenDao session in the static AppConfig.daoSession before the login table is
		// read through it.
		AppConfig.daoSession = GreenDaoManager.getInstance().getSession();
		loginDao=	AppConfig.daoSession.getLoginDao();
		zm_userList= loginDao.queryBuilder().list();
		if (zm_userList.size() > 0) {
			session = zm_userList.get(0).getmSession();
		}
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		//添加瀑布流效果
		final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1,
				StaggeredGridLayoutManager.VERTICAL);

		// One span in vertical orientation, so the staggered grid lays items out as a
		// single-column list.
		recyclerView.setLayoutManager(layoutManager);
		RecycleItemClickListener itemClickListener = new RecycleItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Every flag is cleared before the tapped one is set, so at most one row is marked
				// "1".
				for (int i = 0; i <productList.size() ; i++) {
					productList.get(i).put("flag","0");
				}
				productList.get(position).put("flag","1");
				case_reason=productList.get(position).get("diming").toString().trim();
				adapter.notifyDataSetChanged();
				Intent intent=new Intent();
				intent.putExtra("custName",case_reason);
				intent.putExtra("case_reason",case_reason);
				// Code 456 carries the chosen text under both custName and case_reason. The back
				// paths use code 10, so the caller can tell a choice from a cancel.
				setResult(456,intent);
				finish();

			}
		};
		//设置适配器
		adapter = new zhipaiAdapter(this,productList,itemClickListener);
		recyclerView.setAdapter(adapter);
		recyclerView.setFocusable(false);
		recyclerView.setNestedScrollingEnabled(false);
		//设置item边距
		recyclerView. addItemDecoration(new MarginDecoration(this));
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("选择处理意见");

		// The list is loaded once, from onCreate; productList is only appended to, never cleared.
		zdUserlistTask();
	}


	private void zdUserlistTask() {
		// Seconds since the epoch as a decimal string; for example, 12345678 ms becomes "12345".
		// The same value is sent as check_app_time and mixed into the checksum.
		long timestamp = System.currentTimeMillis() / 1000;
		String check_app_time = "" + timestamp;
		Map<String, String> map = new HashMap<>();
		map.put("type", "2");
		map.put("id", "");
		map.put("imei", Utils.getDeviceId(this));
		map.put("version", Utils.getVersionNo(this));
		map.put("session", session);
		// The same JSON string is sent as app_data and hashed into the checksum, so both must come
		// from this one value.
		final String app_data = ConvertJson.simpleMapToJsonStr(map);

		final String url = AppConfig.getInstance().getSceneUrl()
				+ "select_zm_case_reason";
		MLog.i("1111", app_data.toString());
		Request<String> request = NoHttp.createStringRequest(url,
				RequestMethod.GET);
		request.add("app_data", app_data.toString());
		request.add("check_app_time", check_app_time);
		// checksum is the SHA-1 of the app secret, then the MD5 of app_data, then check_app_time,
		// concatenated in that order.
		request.add("checksum",
				Utils.getSha1(AppConfig.getInstance().getAppSecret()
						+ MD5Util.toMD5(app_data.toString()) + check_app_time));
		request.add("AppKey", AppConfig.getInstance().AppKey);
		// SSL 证书
		SSLContext sslContext = SSLContextUtil.getSSLContext();
		// The custom SSL socket factory is set only when SSLContextUtil returns a context;
		// otherwise the request keeps NoHttp's default.
		if (sslContext != null)
			request.setSSLSocketFactory(sslContext.getSocketFactory());
		requestQueue.add(0, request, new OnResponseListener<String>() {
			@Override
			public void onStart(int what) {
				// The loading dialog shown here is cancelled on success, on a parse error and on
				// failure.
				dialogLoading.show();
			}

			@Override
			public void onSucceed(int what,
								  com.yanzhenjie.nohttp.rest.Response<String> response) {
				try {
					MLog.i("photoFile",
							response.get().toString());
					JSONObject jsonObject = new JSONObject(response.get()
							.toString());
					MLog.i("photoFile",
							jsonObject.toString());
					// The code is read through toString, so both a JSON number 200 and a string
					// "200" pass the check.
					String code = jsonObject.get("code").toString();
					if ("200".equals(code)) {
						HashMap<String,String>map=null;
						JSONObject dataobject =null;
						// JSONObject.get throws when "option" or "id" is missing from an element.
						// That throw lands in the catch below, which shows the raw response.
						JSONArray dataarray=jsonObject.getJSONArray("data");
						for (int i = 0; i <dataarray.length() ; i++) {
							dataobject=dataarray.getJSONObject(i);
							map = new HashMap<>();
							map.put("type","0");
							map.put("flag","0");
							map.put("diming",dataobject.get("option").toString().trim());
							// areaID and father both hold the element's index as text, for example
							// "0", "1" and "2" for a three-item array.
							map.put("areaID",""+i);
							map.put("father",""+i);
							map.put("id", dataobject.get("id").toString().trim());
							productList.add(map);
						}
						adapter.notifyDataSetChanged();
					} else {
						// Any non-200 code shows the server's remark; 306 also wipes the login
						// table and sends the user to sign in again.
						Util.showToast(CaseOpinionActivity.this, jsonObject.get("remark").toString());
						if("306".equals(code)){
							loginDao.deleteAll();
							Intent intent = new Intent(CaseOpinionActivity.this, LoginActivity.class);
							startActivity(intent);
							finish();
						}
					}
					dialogLoading.cancel();
				} catch (Exception e) {
					e.printStackTrace();
					dialogLoading.cancel();
					Toast.makeText(CaseOpinionActivity.this,
							"JSON解析错误" + response.get().toString(),
							Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void onFailed(int what,
								 com.yanzhenjie.nohttp.rest.Response<String> response) {
				Exception exception = response.getException();
				exceptionMsg(exception, "updateTask");
				dialogLoading.cancel();
				MLog.i("LoginActivity", "UserInfoTask-onFailed-"+exception.toString());
			}

			@Override
			public void onFinish(int what) {
			}
		});
	}

	/**
	 * 提示错误消息
	 */
	public void exceptionMsg(Exception exception, String string) {
		// Maps the NoHttp failure type to a toast. The string argument appears only in the log
		// line of the fallback branch.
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
			MLog.i("LoginActivity", "UserInfoTask--"+exception.toString()+"---"+string);
			Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void showToast(CharSequence content){
		DialogUIUtils.showToastLong(content.toString());
	}

	@Override
	public void onBackPressed() {
		// Back gives the same result as the home arrow below: code 10 with custName "1", then
		// finish.
		Intent intent = new Intent();
		intent.putExtra("custName", "1");// 输入自定义参数k

		setResult(10, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.cancelAll();// 取消队列中所有的请求。
		requestQueue.stop();// 停止队列，所有没有执行的请求会直接结束的。正在执行的请求不受影响
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			Intent intent = new Intent();
			intent.putExtra("custName", "1");// 输入自定义参数k

			setResult(10, intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
