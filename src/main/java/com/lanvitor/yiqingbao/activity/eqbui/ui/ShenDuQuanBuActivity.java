/*
 * Shows a keyword search broken down by data category. The keyword comes from the launching
 * intent, and the session and region values come from the first stored login record. One signed
 * GET request returns the categories, and each row holds a title, a content value, a total and a
 * datatype. Tapping a row whose total is not "0" opens a screen chosen by its datatype. Pulling to
 * refresh clears the list and repeats the single request, and loading more only marks the list as
 * finished. The request queue is created in onCreate and cancelled and stopped in onDestroy.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahQuanBu2Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ActivityManagement;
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

@SuppressLint("ValidFragment")
public class ShenDuQuanBuActivity extends AppCompatActivity implements XRecyclerView.LoadingListener {

	private View rootView;
	private String mTitle;
	private String msgInfo = "";

	private XRecyclerView rv_sheet;
	private LinearLayoutManager mLayoutManager;
	private SercahQuanBu2Adapter sheetAdapter;
	/**
	 * Rows shared by the adapter, the click handler and the response callback; each map has the
	 * keys content, total, img, name and type.
	 */
	private List<HashMap<String, Object>> list;

	private String xianshi = "";
	private int page = 1;

	private String session = "";
	private String role = "";
	private String phone = "";
	private DaoSession daoSession;
	private LoginDao loginDao;
	private List<Login> zm_userList = new ArrayList<>();
	/**
	 * Twenty-five icons, given to result rows by their index in the response array: row i gets
	 * img[i].
	 */
	private int[] img = { R.drawable.ok, R.drawable.nf, R.drawable.nx,
			R.drawable.o_, R.drawable.oe, R.drawable.nx, R.drawable.nv,
			R.drawable.oe, R.drawable.jichaduiwu, R.drawable.lingshouhu,
			R.drawable.lingshouhucheliang, R.drawable.neibuyuangong,
			R.drawable.sheancheliang, R.drawable.sheanrenyuan,
			R.drawable.shexingyisong, R.drawable.shoujianren,
			R.drawable.tongxunhuadan, R.drawable.wangshanggongbupanjueshu,
			R.drawable.wuzhengshanghu, R.drawable.xianyicheliang,
			R.drawable.xingzhengchufa, R.drawable.yiban,
			R.drawable.yibananjian, R.drawable.zhongdaanjian,
			R.drawable.zhongdianjiankong };

	private String diming = "(全省范围内)";
	/**
	 * Starts as "false" and is not changed anywhere in this class, so the role choice in the click
	 * handler reaches its final else.
	 */
	private String flag = "false";
	private String provinceid = "";
	private String cityid = "";
	private String areaid = "";
	private String province = "";
	private String city = "";
	private String area = "";
	private String datatype = "";

	private AppConfig appConfig;
	private HkDialogLoading dialogLoading;

	private RequestQueue requestQueue;
	private ImageView iv_fanhui;
	private TextView textView_serach;
	private ImageView iv_yuyin;

	public ShenDuQuanBuActivity() {
	}

	/**
	 * Fills title and msgInfo on a new object, but onCreate later replaces msgInfo with a value
	 * from the intent.
	 */
	public static ShenDuQuanBuActivity getInstance(String title, String heyandan) {
		ShenDuQuanBuActivity sf = new ShenDuQuanBuActivity();
		sf.mTitle = title;
		sf.msgInfo = heyandan;
		return sf;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fr_car2);
		getSupportActionBar().hide();

		// Queue with size 20, shared by every request from this screen until onDestroy stops it.
		requestQueue = NoHttp.newRequestQueue(20);

		daoSession = GreenDaoManager.getInstance().getSession();

		ActivityManagement.getInstance().addActivityRegiser(
				ShenDuQuanBuActivity.this);
		loginDao = daoSession.getLoginDao();
		zm_userList = loginDao.queryBuilder().list();
		// With no stored login, session and all region fields stay "" and the request is sent with
		// those empty values.
		if (zm_userList.size() > 0) {
			session = zm_userList.get(0).getmSession();
			// Drops the first two characters of the stored name, so the name must be at least two
			// characters long.
			phone = zm_userList.get(0).getmName().substring(2);
			role = zm_userList.get(0).getRole();
			provinceid = zm_userList.get(0).getRole_province();
			cityid = zm_userList.get(0).getRole_city();
			areaid = zm_userList.get(0).getRole_area();
			province = zm_userList.get(0).getProvince();
			city = zm_userList.get(0).getCity();
			area = zm_userList.get(0).getCounty();
		}
		iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
		iv_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textView_serach = (TextView) findViewById(R.id.textView_serach);
		iv_yuyin = (ImageView) findViewById(R.id.iv_yuyin);
		// The voice icon and the search text open the same search screen; only the flag extra
		// differs, "true" here and "" for the text.
		iv_yuyin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShenDuQuanBuActivity.this, SerachKuaiDiActivity.class);
				intent.putExtra("flag", "true");
				startActivity(intent);
			}
		});
		textView_serach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShenDuQuanBuActivity.this, SerachKuaiDiActivity.class);
				intent.putExtra("flag", "");
				startActivity(intent);
			}
		});
		Intent intent=getIntent();
		// The heyandan extra wins when it is non-empty; otherwise the intent must carry rawResult,
		// because toString is called on it directly.
		if(intent.getStringExtra("heyandan")!=null && !intent.getStringExtra("heyandan").equals("")) {
			msgInfo=intent.getStringExtra("heyandan");
		} else {
			msgInfo=intent.getStringExtra("rawResult")
					.toString().trim();
		}
		textView_serach.setText(msgInfo);

		list = new ArrayList<>();

		dialogLoading = new HkDialogLoading(this);
		rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler);
		rv_sheet.setFocusable(false);
		rv_sheet.setNestedScrollingEnabled(false);

		mLayoutManager = new LinearLayoutManager(this);
		rv_sheet.setLayoutManager(mLayoutManager);
		rv_sheet.setLoadingListener(this);

		rv_sheet.addItemDecoration(new MyDecoration(this,
				1, Color.parseColor("#F2F2F2"), 1));
		sheetAdapter = new SercahQuanBu2Adapter(list);
		sheetAdapter.setOnRecyclerViewItemListener(new SercahQuanBu2Adapter.OnRecyclerViewItemListener() {
			@Override
			public void onItemClickListener(View view, int position) {
				// position 含 XRecyclerView 的刷新头，需减 1
				MLog.i("type",list.get(position - 1).get("type").toString().trim());
				// Kept in a field because the branches below use it both to pick the target screen
				// and to pick the type label.
				datatype = list.get(position - 1).get("type").toString().trim();
				//判断该条数据是否为0
				if("0".equals(list.get(position - 1).get("total").toString())){
					//无数据

					Toast.makeText(ShenDuQuanBuActivity.this, "无数据", Toast.LENGTH_SHORT).show();
				}else {

					// Generic detail intent, started only from the final else branch for datatypes
					// other than 3, 10 and 11.
					Intent intentDetail = new Intent();
					intentDetail.setClass(ShenDuQuanBuActivity.this, ZQFragmentActivity.class);
					intentDetail.putExtra("msgInfo",msgInfo);
					intentDetail.putExtra("flag","flag");
					intentDetail.putExtra("provinceid","provinceid");
					intentDetail.putExtra("cityid",cityid);
					intentDetail.putExtra("province",province);
					intentDetail.putExtra("city",city);
					intentDetail.putExtra("areaid",areaid);
					intentDetail.putExtra("area",area);
					intentDetail.putExtra("total",list.get(position - 1).get("total").toString());
					String type="";
					// Only datatype "1" sets a role extra. With flag still at "false", neither "0"
					// nor "1" matches, so role "2" is sent.
					if("1".equals(datatype)){
						type="物流信息";
						//根据flag设置role
						if("0".equals(flag)){
							intentDetail.putExtra("role","4");
						}else if("1".equals(flag)){
							intentDetail.putExtra("role","3");
						}else {
							intentDetail.putExtra("role","2");
						}

					}
					if("2".equals(datatype)){
						type="零售户";
					}
					if("4".equals(datatype)){
						type="证件申请记录";
					}
					if("5".equals(datatype)){
						type="精准延续户";
					}
					if("6".equals(datatype)){
						type="通讯录信息";
					}
					if("7".equals(datatype)){
						type="判决书信息";
					}
					if("8".equals(datatype)){
						type="案件信息";
					}
					if("9".equals(datatype)){
						type="可疑人员信息";
					}
					if("12".equals(datatype)){
						type="通行记录";
					}
					if("13".equals(datatype)){
						type="重点车辆";
					}
					if("14".equals(datatype)){
						type="重点人员";
					}
					if("15".equals(datatype)){
						type="通话清单";
					}
					if("16".equals(datatype)){
						type="用电大户";
					}
					// Datatypes 3, 10 and 11 go to their own screens and never use the type label.
					// Any other value goes to the generic screen with its label, which stays ""
					// when no mapping matches, for example for datatype "17".
					if("3".equals(datatype)){
						Intent intent= new Intent(ShenDuQuanBuActivity.this,WuZhengNewActivity.class);

						// This screen gets flag "6" and the real provinceid field, where the other
						// branches pass a fixed string.
						intent.putExtra("flag", "6");
						intent.putExtra("msgInfo",msgInfo);
						intent.putExtra("provinceid", provinceid);
						intent.putExtra("cityid",cityid);
						intent.putExtra("province",province);
						intent.putExtra("city",city);
						intent.putExtra("areaid",areaid);
						intent.putExtra("area",area);
						intent.putExtra("total",list.get(position - 1).get("total").toString());
						startActivity(intent);
					}
					else if("10".equals(datatype)){
						Intent intent= new Intent(ShenDuQuanBuActivity.this,XianChangDanJuActivity.class);
						intent.putExtra("flag", "");
						intent.putExtra("msgInfo",msgInfo);
						intent.putExtra("provinceid","provinceid");
						intent.putExtra("cityid",cityid);
						intent.putExtra("province",province);
						intent.putExtra("city",city);
						intent.putExtra("areaid",areaid);
						intent.putExtra("area",area);
						intent.putExtra("total",list.get(position - 1).get("total").toString());
						startActivity(intent);
					}
					else if("11".equals(datatype)){
						Intent intent= new Intent(ShenDuQuanBuActivity.this,KanYanDanActivity.class);

						intent.putExtra("flag", "");
						intent.putExtra("msgInfo",msgInfo);
						intent.putExtra("provinceid","provinceid");
						intent.putExtra("cityid",cityid);
						intent.putExtra("province",province);
						intent.putExtra("city",city);
						intent.putExtra("areaid",areaid);
						intent.putExtra("area",area);
						intent.putExtra("total",list.get(position - 1).get("total").toString());
						startActivity(intent);
					}else {
						intentDetail.putExtra("datatype", datatype);
						intentDetail.putExtra("type",type);
						startActivity(intentDetail);
					}
				}

			}
		});
		rv_sheet.setAdapter(sheetAdapter);

		// Shows the refresh header and calls onRefresh through the loading listener, which starts
		// the first load.
		rv_sheet.refresh();
	}

	@Override
	public void onRefresh() {
		// The list is cleared and notified at once, before the response arrives, so it shows empty
		// until onSucceed fills it and notifies again.
		list.clear();
		page = 1;
		selectdoubtexpressTask1(2);
		sheetAdapter.notifyDataSetChanged();
		// Hides the refresh header right away instead of waiting for the response; the loading
		// dialog covers the wait.
		rv_sheet.refreshComplete();
	}

	@Override
	public void onLoadMore() {
		MLog.i("page", "page" + page);
		// Only one page is ever fetched, so load more just marks the end and page stays at 1.
		rv_sheet.setNoMore(true);
		sheetAdapter.notifyDataSetChanged();
	}

	/**
	 * 按关键词查询全部数据分类，并填充列表
	 */
	private void selectdoubtexpressTask1(final int what) {

		// Seconds, not milliseconds: 1700000000123 ms becomes "1700000000". The same string goes
		// into check_app_time and the checksum.
		String app_time = (System.currentTimeMillis() / 1000) + "";
		Map<String, String> map = new HashMap<String, String>();
		map.put("search", msgInfo);
		map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
		map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
		map.put("session", session);
		map.put("provinceid", provinceid);
		map.put("cityid", cityid);
		map.put("areaid", areaid);
		map.put("province", province);
		map.put("city", city);
		map.put("area", area);
		// All search and region values go to the server as one JSON string in the app_data
		// parameter.
		String app_data = ConvertJson.simpleMapToJsonStr(map);
		String url = AppConfig.Url + "search_data-all_data_search";
		MLog.i("1111", app_data.toString());
		Request<String> request = NoHttp.createStringRequest(url,
				RequestMethod.GET);
		request.add("app_data", app_data.toString());
		request.add("check_app_time", app_time);
		// The checksum is SHA-1 over the app secret, then the MD5 of the exact app_data string,
		// then app_time. Changing any of the three sent values without recomputing it makes the
		// checksum stop matching.
		request.add("checksum", Utils.getSha1(AppConfig.getAppSecret()
				+ MD5Util.toMD5(app_data.toString()) + app_time));
		request.add("AppKey", AppConfig.AppKey);
		// The custom socket factory is applied only when a context is returned; otherwise the
		// request uses the library's default.
		SSLContext sslContext = SSLContextUtil.getSSLContext();
		if (null != sslContext) {
			request.setSSLSocketFactory(sslContext.getSocketFactory());
		}
		// Queued with what 0; the what argument of this method is not passed to the queue.
		requestQueue.add(0, request, new OnResponseListener<String>() {
			@Override
			public void onStart(int what) {
				// Every path below cancels this dialog: success, a parse exception and a failed
				// request.
				dialogLoading.show();
			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				// 响应成功的业务
				try {
					MLog.i("1111", response.get().toString());

					JSONObject jsonObject = new JSONObject(response.get().toString());
					MLog.i("1111", jsonObject.toString());
					// Both code and message must be present; a missing key throws here and is
					// caught below with the parse-error toast.
					String code = jsonObject.get("code").toString();
					String message = jsonObject.get("message").toString();
					if ("200".equals(code)) {
						//清除原数据
						list.clear();

						JSONArray jsonArray = jsonObject.getJSONArray("data");
						// Each data element must have content, total, title and datatype. title is
						// stored as name and datatype as type, the key the click handler reads.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject obj = jsonArray.getJSONObject(i);
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("content", obj.get("content").toString()
									.trim());
							map.put("total",obj.get("total").toString()
							.trim());
							// Picks the icon by array position, so more than 25 elements reaches
							// past the end of img, which the catch below turns into the
							// parse-error toast.
							map.put("img", img[i]);
							map.put("name", obj.get("title").toString()
									.trim());
							map.put("type", obj.get("datatype").toString()
									.trim());
							list.add(map);
						}
						MLog.i("total", list.toString());
						sheetAdapter.notifyDataSetChanged();

					} else {
						// Any code other than "200" shows the server's message, and the current
						// rows stay as they are.
						Util.showToast(MainApplication.getInstance(), message);
						// "K500" also marks the list as having no more data.
						if ("K500".equals(code)) {
							rv_sheet.setNoMore(true);
							sheetAdapter.notifyDataSetChanged();
						}
						"306".equals(code);
					}
					dialogLoading.cancel();

				} catch (Exception e) {
					// Catches JSON errors from missing keys or bad bodies, and any other exception
					// thrown while building rows.
					e.printStackTrace();
					dialogLoading.cancel();
					Toast.makeText(MainApplication.getInstance(), "JSON解析错误",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailed(int what, Response<String> response) {
				// 响应失败的业务处理
				Exception exception = response.getException();
				// The tag is used only in the fallback log line of exceptionMsg.
				exceptionMsg(exception, "updateTask");
				dialogLoading.cancel();
				MLog.i("LoginActivity", "UserInfoTask-onFailed-"
						+ exception.toString());
			}

			@Override
			public void onFinish(int what) {
				// 请求结束，不管成功还是失败
			}
		});
	}

	/**
	 * 统一异常消息处理
	 *
	 * @param e
	 *            异常
	 * @param tag
	 *            标志
	 */
	public void exceptionMsg(Exception e, String tag) {
		// Turns known NoHttp error types and ProtocolException into specific toasts. Anything else
		// is logged with its tag and shows the generic unknown-error string.
		if (e instanceof NetworkError) {
			Toast.makeText(MainApplication.getInstance(),
					R.string.error_please_check_network, Toast.LENGTH_SHORT)
					.show();
		} else if (e instanceof TimeoutError) {
			Toast.makeText(MainApplication.getInstance(), R.string.error_timeout,
					Toast.LENGTH_SHORT).show();
		} else if (e instanceof UnKnownHostError) {
			Toast.makeText(MainApplication.getInstance(),
					R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
		} else if (e instanceof URLError) {
			Toast.makeText(MainApplication.getInstance(),
					R.string.error_url_error, Toast.LENGTH_SHORT).show();
		} else if (e instanceof NotFoundCacheError) {
			Toast.makeText(MainApplication.getInstance(),
					R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
		} else if (e instanceof ProtocolException) {
			Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法",
					Toast.LENGTH_SHORT).show();
		} else {
			// Only this fallback branch logs; the recognized errors just show a toast.
			MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---"
					+ tag);
			Toast.makeText(MainApplication.getInstance(), R.string.error_unknow,
					Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
		// Cancels every pending request and stops the queue made in onCreate, so no request made
		// here outlives the screen.
		requestQueue.cancelAll();
		requestQueue.stop();
	}
}
