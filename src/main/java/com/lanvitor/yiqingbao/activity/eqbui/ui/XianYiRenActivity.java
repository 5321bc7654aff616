/*
 * Shows a searchable, paged list of records fetched from a server, filtered by a typed or voice
 * query and by a region picked in a two-level popup. onCreate wires the views, reads the session
 * and province from the first stored Login row, requests the region tree once and starts a refresh
 * of the list. The refresh and load-more callbacks set page and call selectdoubtexpressTask, which
 * replaces or appends rows in the shared list. The region popup writes source_city and
 * source_area, the same fields the query sends, so a region choice re-queries from page 1. Both
 * network methods sign their JSON payload the same way and send a 306 reply back to the login
 * screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.hzw.srecyclerview.SRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMainAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMoreAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahXianYiRenAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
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
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class XianYiRenActivity extends AppCompatActivity {

	// 进度条
	private HkDialogLoading dialogLoading;
	/**
	 * Current search text sent as "search"; it is set only when Enter is pressed or a code-105
	 * result arrives, so text typed without Enter is not sent by refresh or load-more.
	 */
	private String msgInfo = "";

	private LinearLayout layout_route, layout_diqu, layout_right_close, layout_pop_close;
	private PopupWindow popRight, popLeft;
	private View layoutRight, layoutLeft;
	private TextView tv_route, tv_diqu,textView_page,textView_num,textView_flag,textView_sousuo;
	private ImageView img_route, img_diqu;

	private RecyclerView recyclerView1;
	private zhipai1Adapter adapter;
	private ListView mainlist, morelist; // 一级：二级
	private ClassifyMainAdapter mainAdapter; // 一级adapter
	private ClassifyMoreAdapter moreAdapter; // 二级adapter
	/**
	 * Index-aligned with mChildrenListLists: entry i here is the first-level row whose
	 * second-level rows are mChildrenListLists.get(i).
	 */
	private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>(); // 一级数据
	private HashMap<String, Object> mParentLists = new HashMap<String, Object>(); // 二级数据
	/**
	 * Filled only by KuaiDi02Task's success path; the area popup refuses to open while this is
	 * empty.
	 */
	private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<List<Map<String, Object>>>();// 一级关联二级数据
	/**
	 * Ten year entries for the right popup; each map's "flag" is "1" for the single selected entry
	 * and "0" for the rest.
	 */
	private List<HashMap<String, String>> productList = new ArrayList<>();

	// 嫌疑人列表
	private SercahXianYiRenAdapter sheetAdapter;
	private EditText et_search;
	private ImageView iv_search, iv_shanchu, iv_fanhui;
	private SRecyclerView recyclerView;
	private View emptyView;
	private List<HashMap<String, String>> list;

	// 获取session
	private DaoSession daoSession;
	private RequestQueue requestQueue;
	private LoginDao loginDao;
	private Voice voice;

	/**
	 * Page number sent to the server, starting at 1; refresh resets it, load-more increments it,
	 * and a failed request steps it back.
	 */
	private int page = 1;
	/**
	 * Both stay empty when no Login row is stored, and the empty values are then sent in every
	 * request.
	 */
	private String session = "";
	private String province = "";

	private List<Login> zm_userList = new ArrayList<>();
	/**
	 * Page size sent as "num" and used to compute the total page count shown to the user.
	 */
	private int loadCount = 15;

	private String[] year = { "2010", "2011", "2012", "2013", "2014", "2015", "2016", "2017", "2018" };
	private String area = "";

	/**
	 * Hold "true" while the matching popup is closed and "false" while it is open; they are only
	 * set and logged.
	 */
	private String diquflag = "true";
	private String diquflag1 = "true";

	/**
	 * Start with the Intent extras "city" and "city2" and are later overwritten by the region
	 * popup; both are sent with every list query.
	 */
	private String source_city="";  //地区
	private String source_area="";  //县（区）

	private String shuzi="";

	/**
	 * The order matters: popRight() must run before any tap on layout_route, and the session must
	 * be read before KuaiDi02Task and the first refresh build their payloads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_panjueshu2);

		getSupportActionBar().hide();

		// 对话框初始化
		dialogLoading = new HkDialogLoading(XianYiRenActivity.this);

		//地区
		Intent intent = getIntent();
		// getStringExtra gives null for a missing extra; the query then sends it through
		// source_city + "", which yields the text "null".
		source_city = intent.getStringExtra("city");
		source_area = intent.getStringExtra("city2");

		iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
		iv_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 发放路线
		layout_route = (LinearLayout) findViewById(R.id.layout_route);
		tv_route = (TextView) findViewById(R.id.tv_route);
		img_route = (ImageView) findViewById(R.id.img_route);
		// Toggles the year popup: it first closes the area popup, then closes the year popup if it
		// is showing or opens it below the tapped view, swapping the arrow icon and flag to match.
		layout_route.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				MLog.i("diquflag1", diquflag1);

				if (popLeft != null) {
					popLeft.dismiss();
				}

				if (popRight != null && popRight.isShowing()) {
					popRight.dismiss();
					img_route.setImageResource(R.drawable.pa);
					diquflag1 = "true";
				} else {
					// Below N the popup drops down from the anchor; on N and later it is placed at
					// screen x 0 and y just under the anchor's bottom edge, from
					// getLocationOnScreen plus the view height.
					if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
						popRight.showAsDropDown(v);
					} else {
						// 非正常情况
						int[] location = new int[2];
						v.getLocationOnScreen(location);
						int x = location[0]; // 获取x坐标
						int y = location[1]; // 获取y坐标
						popRight.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());
					}
					img_route.setImageResource(R.drawable.p7);
					diquflag1 = "false";
				}

			}
		});
		popRight();

		// 地区
		layout_diqu = (LinearLayout) findViewById(R.id.layout_diqu);
		tv_diqu = (TextView) findViewById(R.id.tv_diqu);
		img_diqu = (ImageView) findViewById(R.id.img_diqu);
		// Toggles the area popup the same way, but opens it only once the region tree has loaded;
		// before that a tap does nothing beyond closing the year popup.
		layout_diqu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (popRight != null) {
					popRight.dismiss();
				}

				MLog.i("diquflag", diquflag);

				if (popLeft != null && popLeft.isShowing()) {
					popLeft.dismiss();
					img_diqu.setImageResource(R.drawable.pa);
					diquflag = "true";
				} else if (!mChildrenListLists.isEmpty()) {

					// popLeft builds a new PopupWindow on every open, so the lists always reflect
					// the current mainList and mChildrenListLists.
					popLeft(v);
					img_diqu.setImageResource(R.drawable.p7);
					diquflag = "false";
				}
			}
		});

		textView_page=(TextView)findViewById(R.id.textView_page);
		textView_flag=(TextView)findViewById(R.id.textView_flag);
		textView_sousuo=(TextView)findViewById(R.id.textView_sousuo);

		// 获取session
		requestQueue = MainApplication.getmRequestQueue();
		// The stored Login table is read synchronously on the main thread; only the first row is
		// used.
		daoSession = GreenDaoManager.getInstance().getSession();
		loginDao = daoSession.getLoginDao();

		textView_num=(TextView)findViewById(R.id.textView_num);
		zm_userList = loginDao.queryBuilder().list();
		if (zm_userList.size() > 0) {
			session = zm_userList.get(0).getmSession();
			province = zm_userList.get(0).getRole_province();
		}

		//获取地区
		KuaiDi02Task();

		// 嫌疑人列表
		list = new ArrayList<>();
		// The adapter is created with this same list object, so the network callback's clear and
		// add calls on list are what the adapter shows after notifyDataSetChanged.
		recyclerView = (SRecyclerView) findViewById(R.id.srv_test);
		emptyView = findViewById(R.id.emptyView);

		// 语音输入
		voice = new Voice(XianYiRenActivity.this);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				voice._openVoice(et_search);
			}
		});

		et_search = (EditText) findViewById(R.id.et_search);
		iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
		iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
		iv_shanchu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				et_search.setText("");
				iv_shanchu.setVisibility(View.GONE);
			}
		});

		// Enter (on key down only) hides the keyboard, stores the trimmed text as the query,
		// passes it to the adapter and asks the list to refresh; returning false leaves the key
		// event to the EditText as well.
		et_search.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

					// 隐藏键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					page = 1;
					msgInfo = et_search.getText().toString().trim();
					sheetAdapter.setMsgInfo(msgInfo);
					recyclerView.startRefresh(true);
				}

				return false;
			}
		});

		// 刷新和加载
		recyclerView.setLoadListener(new SRecyclerView.LoadListener() {
			// Both callbacks wait 100 ms on a main-thread Handler before changing page and
			// querying, so the request starts after the list's own refresh or load state is set.
			@Override
			public void refresh() {
				//刷新
				new Handler().postDelayed(new Runnable() {
					public void run() {

						page = 1;
						selectdoubtexpressTask();
					}
				}, 100);
			}

			@Override
			public void loading() {
				//加载
				new Handler().postDelayed(new Runnable() {
					public void run() {

						// Page is incremented before the request; onFailed undoes this for pages
						// above 1, so a failed load of page 3 leaves page at 2 and the next
						// load-more asks for page 3 again.
						page += 1;
						selectdoubtexpressTask();

					}
				}, 100);
			}
		});
		// The empty view is attached before the adapter so that an empty first result shows it.
		recyclerView.setEmptyView(emptyView);
		recyclerView.setDivider(Color.parseColor("#EEF1F3"), 25, 0, 0);
		sheetAdapter = new SercahXianYiRenAdapter(list, msgInfo);
		recyclerView.setAdapter(sheetAdapter);
		// The first page is fetched through this refresh rather than a direct call, so it goes
		// through the same refresh callback path as a pull-to-refresh.
		recyclerView.startRefresh(true);
		// The click position is one past the list index: position 1 opens list.get(0). Every
		// forwarded key must be present in the row map, which the query callback guarantees by
		// writing all of them.
		sheetAdapter.setOnRecyclerViewItemListener(new SercahXianYiRenAdapter.OnRecyclerViewItemListener() {
			@Override
			public void onItemClickListener(View view, int position) {

				Intent intent = new Intent(XianYiRenActivity.this, FaceImageDetailsActivity.class);
				intent.putExtra("id", list.get(position - 1).get("id").toString().trim());
				intent.putExtra("name", list.get(position - 1).get("name").toString().trim());
				intent.putExtra("info", list.get(position - 1).get("info").toString().trim());
				intent.putExtra("gender", list.get(position - 1).get("gender").toString().trim());
				intent.putExtra("ethnic", list.get(position - 1).get("ethnic").toString().trim());
				intent.putExtra("cardid", list.get(position - 1).get("cardid").toString().trim());
				intent.putExtra("domicile", list.get(position - 1).get("domicile").toString().trim());
				intent.putExtra("residence", list.get(position - 1).get("residence").toString().trim());
				intent.putExtra("tel", list.get(position - 1).get("tel").toString().trim());
				intent.putExtra("vehicle", list.get(position - 1).get("vehicle").toString().trim());
				intent.putExtra("business", list.get(position - 1).get("business").toString().trim());
				intent.putExtra("photo", list.get(position - 1).get("photo").toString().trim());
				intent.putExtra("url", list.get(position - 1).get("url").toString().trim());
				startActivity(intent);

			}
		});

	}

	// 查询嫌疑人接口
	private void selectdoubtexpressTask() {


		// 获取时间戳
		String timestamp = System.currentTimeMillis() / 1000 + "";

		// Payload fields for the list query; type is fixed at "5", and the whole map is serialized
		// to one JSON string sent as app_data.
		Map<String, String> map = new HashMap<String, String>();
		map.put("search", msgInfo);
		map.put("type", "5");
		map.put("page", page+"");
		map.put("source_city", source_city+"");
		map.put("source_area", source_area+"");
		map.put("num", loadCount+"");
		map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
		map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
		map.put("session", session);

		// The same JSON string is both sent and hashed, so any change to the map must be made
		// before this line or the checksum will not match.
		String simpleMapToJsonStr = ConvertJson.simpleMapToJsonStr(map);

		AppConfig appConfig = AppConfig.getInstance();
		String url = appConfig.getSerachUrl();
		url = url + "list_datas";
		MLog.i("1111", simpleMapToJsonStr.toString());
		// All values go as GET parameters: app_data, the timestamp in seconds, a checksum and the
		// AppKey.
		Request<String> myReq = NoHttp.createStringRequest(url, RequestMethod.GET);
		myReq.add("app_data", simpleMapToJsonStr.toString());// 公共头部信息
		myReq.add("check_app_time", timestamp);
		// The checksum is SHA-1 over the app secret, then the MD5 of the JSON payload, then the
		// timestamp string, joined in that order.
		myReq.add("checksum", Utils.getSha1(appConfig.getAppSecret()
				+ (MD5Util.toMD5(simpleMapToJsonStr.toString())) + timestamp));// validate

		myReq.add("AppKey", AppConfig.AppKey);

		// Https
		SSLContext sslContext = SSLContextUtil.getSSLContext();
		// The custom socket factory is applied only when SSLContextUtil returns a context;
		// otherwise the request keeps NoHttp's default.
		if (sslContext != null) {
			SSLSocketFactory socketFactory = sslContext.getSocketFactory();
			myReq.setSSLSocketFactory(socketFactory);
		}

		// Response callbacks run as NoHttp delivers them, and onStart shows the loading dialog
		// that both the success and failure paths cancel.
		requestQueue.add(0, myReq, new OnResponseListener<String>() {
			public void onSucceed(int what, Response<String> response) {

				// 请求成功
				try {

					MLog.i("photoFile", response.get().toString());
					JSONObject re_jsonObject = null;
					re_jsonObject = new JSONObject(response.get().toString());

					MLog.i("photoFile", re_jsonObject.toString());
					String message_code = re_jsonObject.get("code").toString();
					String message = re_jsonObject.get("message").toString();

					if ("200".equals(message_code)) {

						// Page 1 replaces the rows and any later page appends to them; this is how
						// refresh and load-more share one list.
						if (page == 1) {
							list.clear();
						}

						Object message1 = re_jsonObject.get("data");
						JSONObject jo= (JSONObject) message1;

						JSONArray messageData = jo.getJSONArray("datas");

						// num is the total match count from the server and is parsed as an int for
						// the page count; a non-numeric value throws and lands in the JSON error
						// toast.
						String num=jo.get("num").toString();

						textView_sousuo.setText("搜索到"+source_city+source_area);

						if(messageData.length()>0){

							textView_num.setText(num);

							int shu=Integer.parseInt(num);
							// Ceiling division: 31 matches at 15 per page gives (31 + 14) / 15 = 3
							// pages, while exactly 30 gives 44 / 15 = 2.
							int page_num=(shu+loadCount-1)/loadCount;
							textView_page.setText("第"+page+"/"+page_num+"页");

							textView_flag.setText("条嫌疑人信息");

						}else{

							textView_num.setText("0");
							textView_page.setText("第0/0页");

						}


						// Each server row becomes a string map; every field except id goes through
						// name(), so a missing value shows as the placeholder rather than the text
						// "null".
						for (int i = 0; i < messageData.length(); i++) {

							JSONObject jsonObject = messageData.getJSONObject(i);

							HashMap<String, String> map = new HashMap<String, String>();
							map.put("name", name(jsonObject.get("name").toString().trim()));
							map.put("id", jsonObject.get("id").toString().trim());
							map.put("info",  name(jsonObject.get("info").toString().trim()));
							map.put("gender",  name(jsonObject.get("gender").toString().trim()));
							map.put("ethnic",  name(jsonObject.get("ethnic").toString().trim()));
							map.put("cardid",  name(jsonObject.get("cardid").toString().trim()));
							map.put("domicile",  name(jsonObject.get("domicile").toString().trim()));
							map.put("residence",  name(jsonObject.get("residence").toString().trim()));
							map.put("tel",  name(jsonObject.get("tel").toString().trim()));
							map.put("vehicle",  name(jsonObject.get("vehicle").toString().trim()));
							map.put("addtime",  name(jsonObject.get("addtime").toString().trim()));
							map.put("business",  name(jsonObject.get("business").toString().trim()));
							map.put("photo",  name(jsonObject.get("photo").toString().trim()));
							map.put("url",  name(jsonObject.get("url").toString().trim()));
							map.put("source_city",  name(jsonObject.get("source_city").toString().trim()));
							map.put("source_area",  name(jsonObject.get("source_area").toString().trim()));
							map.put("source_province",  name(jsonObject.get("source_province").toString().trim()));
							map.put("data_type",  name(jsonObject.get("data_type").toString().trim()));
							map.put("type_name",  name(jsonObject.get("type_name").toString().trim()));

							list.add(map);
						}
						// An empty page still notifies the adapter, so a page-1 result with no
						// rows clears the visible list.
						sheetAdapter.notifyDataSetChanged();

						// An empty page tells the list there is no more data; any non-empty page,
						// even a short last one, only ends the refresh.
						if (messageData.length() <= 0) {
							recyclerView.loadNoMoreData();

						} else {
							recyclerView.refreshComplete();
						}

					} else {
						Util.showToast(XianYiRenActivity.this, message);
						// Code K500 stops further loading; other non-200 codes only show the
						// server message.
						if ("K500".equals(message_code)) { //没有更多
							sheetAdapter.notifyDataSetChanged();
							recyclerView.loadNoMoreData();

						}

						// Code 306 deletes every stored Login row and replaces this screen with
						// the login screen.
						if ("306".equals(message_code)) {
							loginDao.deleteAll();

							Intent intent = new Intent(XianYiRenActivity.this, LoginActivity.class);
							startActivity(intent);
							finish();
						}

					}
					// Reached on every non-throwing path, including error codes, so the loading
					// dialog never stays up after a parsed reply.
					dialogLoading.cancel();

				} catch (Exception e) {
					e.printStackTrace();

					dialogLoading.cancel();

					Toast.makeText(XianYiRenActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
				}
			}

			public void onStart(int what) {

				dialogLoading.show();
			}

			public void onFailed(int what, Response<String> response) {
				Exception exception = response.getException();
				// Page 1 is never decremented, so a failed refresh retries page 1.
				if (page > 1) {
					page--;
				}

				exceptionMsg(exception, "updateTask");

				dialogLoading.cancel();

				recyclerView.refreshComplete();

				MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
			}

			public void onFinish(int what) {

			}
		});
	}

	/**
	 * Maps a NoHttp failure to a toast by exception type; the url argument only appears in the log
	 * for the fallback case.
	 */
	public void exceptionMsg(Exception exception, String url) {
		if (exception instanceof NetworkError) {// 网络不好
			Toast.makeText(XianYiRenActivity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();

		} else if (exception instanceof TimeoutError) {// 请求超时
			Toast.makeText(XianYiRenActivity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();

		} else if (exception instanceof UnKnownHostError) {// 找不到服务器
			Toast.makeText(XianYiRenActivity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();

		} else if (exception instanceof URLError) {// URL错误
			Toast.makeText(XianYiRenActivity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();

		} else if (exception instanceof NotFoundCacheError) {
			// 这个异常只会在仅仅查找缓存时没有找到缓存时返回
			Toast.makeText(XianYiRenActivity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();

		} else if (exception instanceof ProtocolException) {
			Toast.makeText(XianYiRenActivity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();

		} else {
			MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + url);

			Toast.makeText(XianYiRenActivity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * Replaces a null value or the literal text "null" with a fixed placeholder and returns every
	 * other string unchanged.
	 */
	private String name(String tx){

		if(tx==null || "null".equals(tx) || "null"==tx || ""==tx){
			tx="无";
		}

		return  tx;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any cancelled result is ignored, whatever the request code.
		if (resultCode == RESULT_CANCELED) {
			return;
		}

		// Request code 105 returns "rawResult" as the new query text; the list refreshes only when
		// the returned "flag" is "0", otherwise the text is stored for the next refresh or load.
		switch (requestCode) {
			case 105:
				MLog.i("rawResult", data.getStringExtra("rawResult").toString().trim());

				page = 1;
				msgInfo = data.getStringExtra("rawResult").toString().trim();
				sheetAdapter.setMsgInfo(msgInfo);

				if ("0".equals(data.getStringExtra("flag").toString().trim())) {
					recyclerView.startRefresh(true);
				}

				break;
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	// 获取地区列表
	private void KuaiDi02Task() {

		// 获取时间戳
		String timestamp = System.currentTimeMillis() / 1000 + "";

		Map<String, String> map = new HashMap<String, String>();
		map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
		map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
		map.put("session", session);
		map.put("province", province);

		String simpleMapToJsonStr = ConvertJson.simpleMapToJsonStr(map);

		AppConfig appConfig = AppConfig.getInstance();
		// This call uses getUrl(), while the list query uses getSerachUrl(), so the two requests
		// may go to different base addresses.
		String url = appConfig.getUrl();
		url = url + "search-search_area_company";
		Request<String> myReq = NoHttp.createStringRequest(url, RequestMethod.GET);

		myReq.add("app_data", simpleMapToJsonStr.toString());// 公共头部信息

		// 权限key
		myReq.add("AppKey", AppConfig.AppKey);

		myReq.add("check_app_time", timestamp);
		myReq.add("checksum", Utils.getSha1(appConfig.getAppSecret()
				+ (MD5Util.toMD5(simpleMapToJsonStr.toString())) + timestamp));// validate

		// Https
		SSLContext sslContext = SSLContextUtil.getSSLContext();
		if (sslContext != null) {
			SSLSocketFactory socketFactory = sslContext.getSocketFactory();
			myReq.setSSLSocketFactory(socketFactory);
		}

		requestQueue.add(0, myReq, new OnResponseListener<String>() {
			public void onSucceed(int what, Response<String> response) {

				// 请求成功
				try {
					MLog.i("photoFile", response.get().toString());
					JSONObject re_jsonObject = null;

					re_jsonObject = new JSONObject(response.get().toString());
					MLog.i("photoFile", re_jsonObject.toString());
					String message_code = re_jsonObject.get("code").toString();
					String message = re_jsonObject.get("message").toString();

					if ("200".equals(message_code)) {

						// The region tree is appended to, not replaced, so it must be fetched only
						// once per activity; onCreate is its only caller.
						JSONArray messageData = re_jsonObject.getJSONArray("data");

						// A fixed first row is added with empty cityID and id, and its single
						// child row carries flag "sheng" and id "-1"; the area click handler
						// clears both region fields when this entry is chosen.
						HashMap<String, Object> cellMap = new HashMap<>();
						cellMap.put("img", R.drawable.u288);
						cellMap.put("txt", "全省");
						cellMap.put("cityID", "");
						cellMap.put("id", "");

						mainList.add(cellMap);


						List<Map<String, Object>> childerList = new ArrayList<>();
						HashMap<String, Object> cellMap2 = new HashMap<>();
						cellMap2.put("areaID", "");
						cellMap2.put("area", "河南省");
						cellMap2.put("id", "-1");
						cellMap2.put("flag", "sheng");

						childerList.add(cellMap2);

						MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
						mChildrenListLists.add(childerList);

						// City i from the response lands at index i + 1 in both mainList and
						// mChildrenListLists, after the fixed row, while its cityID and id strings
						// hold i.
						for (int i = 0; i < messageData.length(); i++) {

							JSONObject jsonObject = messageData.getJSONObject(i);

							HashMap<String, Object> cellMap3 = new HashMap<>();
							cellMap3.put("img", R.drawable.u288);
							cellMap3.put("txt", jsonObject.get("city").toString().trim());
							cellMap3.put("cityID", i + "");
							cellMap3.put("id", i + "");

							mainList.add(cellMap3);

							// Each city's child list starts with the city itself (flag "shi"),
							// followed by one row per comma-separated "company" item (flag
							// "xian"): a company value "A,B" gives the rows city, A, B.
							List<Map<String, Object>> childerList2 = new ArrayList<>();
							HashMap<String, Object> cellMap4 = new HashMap<>();
							cellMap4.put("areaID", "");
							cellMap4.put("area", jsonObject.get("city").toString().trim());
							cellMap4.put("id", i + "");
							cellMap4.put("flag", "shi");
							childerList2.add(cellMap4);


							// An empty company string still splits into one empty item, so that
							// city gets one blank child row.
							String[] arry = jsonObject.get("company").toString().trim().split(",");

							MLog.i("parentKey", "showText :" + arry.toString().trim());

							for(int j=0;j<arry.length;j++){

								HashMap<String, Object> cellMap5 = new HashMap<>();
								cellMap5.put("areaID", j+"");
								cellMap5.put("area", arry[j]);
								cellMap5.put("id", j+"");
								cellMap5.put("flag", "xian");
								childerList2.add(cellMap5);
							}

							MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
							mChildrenListLists.add(childerList2);
						}
					} else {
						// Failures here use the application context for the toast and append "2"
						// to the server message, keeping them apart from list-query messages.
						Util.showToast(MainApplication.getInstance(), message + "2");

						if ("306".equals(message_code)) {
							loginDao.deleteAll();
							Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
							startActivity(intent);
							finish();
						}

					}

				} catch (Exception e) {
					e.printStackTrace();

					Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
				}
			}

			public void onStart(int what) {

			}

			// Unlike the list query, a failure here leaves the tree empty with no retry, so the
			// area popup stays disabled.
			public void onFailed(int what, Response<String> response) {
				Exception exception = response.getException();

				exceptionMsg(exception, "updateTask");

				MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
			}

			public void onFinish(int what) {

			}
		});
	}

	/*******************************************
	 * PopupWinodw
	 *******************************************/
	/**
	 * 初始化UI控件
	 *
	 */
	private void initView(View view) {
		// Rebinds both ListViews inside a freshly inflated popup layout; it runs on every popLeft,
		// so the listeners are attached anew each time.
		mainlist = (ListView) view.findViewById(R.id.classify_mainlist);
		morelist = (ListView) view.findViewById(R.id.classify_morelist);
		mainAdapter = new ClassifyMainAdapter(XianYiRenActivity.this, mainList); // 一级adapter
		// The first row (the fixed entry) is highlighted on every open, matching the child list
		// that popLeft shows by default.
		mainAdapter.setSelectItem(0);// 为了一进来默认选中第一项
		mainlist.setAdapter(mainAdapter);
		// 主类目点击事件
		mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				// Because of the index alignment, a tap on first-level row i shows
				// mChildrenListLists.get(i) as the second level.
				initAdapter(mChildrenListLists.get(position));// 给morelist添加默认从一级关联表中得到的二级数据
				mainAdapter.setSelectItem(position);// 为了实现点击一级更新颜色
				mainAdapter.notifyDataSetChanged();

				MLog.i("mainlist", mChildrenListLists.get(position).toString());


				// The city is taken from the first child row, which KuaiDi02Task always writes as
				// the city itself or the fixed province-wide entry.
				source_city=mChildrenListLists.get(position).get(0).get("area").toString().trim();

			}
		});

		mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// 二级列表点击事件
		morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				// The selected second-level row decides source_area, and with source_city sets the
				// region filter before re-querying.
				moreAdapter.setSelectItem(position);
				moreAdapter.notifyDataSetChanged();
				mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);


				MLog.i("mainlist", mParentLists.get("area").toString());

				tv_diqu.setText(mParentLists.get("area").toString());

				source_area=mParentLists.get("area").toString();

				// Picking the city's own row (the first child) means the whole city: with city and
				// area both equal, area becomes empty.
				if(source_city.equals(source_area)){
					source_area="";
				}

				// Picking the fixed province-wide entry removes the region filter: both fields
				// become empty, so the query sends empty source_city and source_area.
				if(source_city.equals("河南省") || source_area.equals("河南省")){
					source_city="";
					source_area="";

				}


				popLeft.dismiss();

				// This region change queries directly from page 1 without the list's refresh path.
				page = 1;
				selectdoubtexpressTask();

			}
		});
	}

	/**
	 * 左侧地区模块
	 *
	 */
	private void initAdapter(List<Map<String, Object>> cList) {
		// A new adapter is made for each first-level click, so selection highlights in the second
		// level reset.
		moreAdapter = new ClassifyMoreAdapter(XianYiRenActivity.this, cList);
		morelist.setAdapter(moreAdapter);
		moreAdapter.notifyDataSetChanged();
	}

	/**
	 * 下拉地区
	 */
	private void popLeft(final View v1) {
		// The popup content is inflated afresh, which is why initView must run before mainAdapter
		// is used here.
		layoutLeft = getLayoutInflater().inflate(R.layout.pop_diqulist, null);

		initView(layoutLeft);
		mainAdapter.notifyDataSetChanged();
		// Index 0 is the fixed first row, so its single child is shown until another first-level
		// row is tapped.
		initAdapter(mChildrenListLists.get(0));// 默认显示第一项的二级数据

		// The popup fills the screen with a half-transparent dark background; its background must
		// be set for outside-touch dismissal to be reported.
		popLeft = new PopupWindow(layoutLeft, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		popLeft.setAnimationStyle(R.style.popup_window_anim);
		ColorDrawable cd = new ColorDrawable(Color.parseColor("#80000000"));
		popLeft.setBackgroundDrawable(cd);

		popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

		// Placement uses the same rule as the year popup: drop down below N, absolute coordinates
		// under the anchor from N onward.
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			popLeft.showAsDropDown(v1);
		} else {
			// 非正常情况
			int[] location = new int[2];
			v1.getLocationOnScreen(location);
			int x = location[0]; // 获取x坐标
			int y = location[1]; // 获取y坐标
			popLeft.showAtLocation(v1, Gravity.NO_GRAVITY, 0, y + v1.getHeight());
		}

		layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
		layout_pop_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				popLeft.dismiss();
				img_diqu.setImageResource(R.drawable.pa);
				diquflag = "true";
			}
		});

		// A touch outside the popup closes it, resets the arrow icon and flag, and consumes the
		// event.
		popLeft.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popLeft.dismiss();
					img_diqu.setImageResource(R.drawable.pa);
					diquflag = "true";
					return true;
				}
				return false;
			}
		});
	}

	private void popRight(){
		// Built once from onCreate; the same PopupWindow is then shown and hidden by layout_route
		// taps.
		layoutRight = getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);

		Button button_serch=(Button)layoutRight.findViewById(R.id.button_serch);
		button_serch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				popRight.dismiss();

				img_route.setImageResource(R.drawable.pa);
				diquflag1 = "true";
			}
		});

		recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
		recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
		// Single selection: every entry's flag is set to "0", then the tapped one to "1", and the
		// whole grid is redrawn.
		RecycleItemClickListener itemClickListener = new RecycleItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {

				for (int i = 0; i < productList.size(); i++) {
					productList.get(i).put("flag", "0");
				}

				productList.get(position).put("flag", "1");
				adapter.notifyDataSetChanged();

			}
		};

		// Years count down from the current one: if the current year is Y, the entries are Y, Y-1,
		// ... Y-9, shown four per row.
		int year= DateUtils.getYear();

		for (int i = 0; i < 10; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("type", "1");
			map.put("flag", "0");
			map.put("diming", (year-i)+"");
			productList.add(map);
		}

		adapter = new zhipai1Adapter(XianYiRenActivity.this, productList, itemClickListener);
		recyclerView1.setAdapter(adapter);
		recyclerView1.setFocusable(false);
		recyclerView1.setNestedScrollingEnabled(false);
		recyclerView1.addItemDecoration(new MarginDecoration(XianYiRenActivity.this));

		// Same full-screen, half-transparent setup as the area popup, so outside taps are reported
		// to the touch interceptor.
		popRight = new PopupWindow(layoutRight, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		popRight.setAnimationStyle(R.style.popup_window_anim);
		ColorDrawable cd = new ColorDrawable(Color.parseColor("#80000000"));
		popRight.setBackgroundDrawable(cd);

		popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

		layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
		layout_right_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popRight.dismiss();
				img_route.setImageResource(R.drawable.pa);
				diquflag1 = "true";
			}
		});

		// Outside touches close the year popup and restore the closed arrow and flag, the same as
		// the close area and the search button.
		popRight.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popRight.dismiss();
					img_route.setImageResource(R.drawable.pa);
					diquflag1 = "true";
					return true;
				}
				return false;
			}
		});

	}


}
