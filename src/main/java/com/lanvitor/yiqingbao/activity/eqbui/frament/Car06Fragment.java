/*
 * Shows a paged list of vehicle passage records fetched from the server, filtered by a search text
 * plus a chosen city and area, with a region picker and a year picker opened from the list header.
 * onCreateView reads the session and province from the first stored Login row, queues the region
 * request (KuaiDi02Task), builds the header, adapter and pop-ups, and then loads page 1 through
 * onRefresh. Pull-to-refresh, load-more, a region pick and onAnJianMsg all go through
 * selectdoubtexpressTask1, whose response fills list, the rows behind sheetAdapter, and the header
 * counters. The fields page, source_city, source_area and msgInfo form the query state these paths
 * share. The host activity must be a TongXingTabActivity, because both requests go through its
 * requestQueue.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lianghanzhen.LazyFragmentPagerAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMainAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMoreAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahTongXingAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CarNumberListDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.TongXingTabActivity;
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
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.http.ProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 轨迹查询结果列表
 *
 */

@SuppressLint("ValidFragment")
public class Car06Fragment  extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener{
	private View v;
	private TongXingTabActivity carTabActivity;
	private HkDialogLoading dialogLoading;
	/**
	 * Search text sent as the "search" parameter; onAnJianMsg replaces it and reloads.
	 */
	private String msgInfo = "";
	/**
	 * One-based number of the last requested page. onLoadMore raises it before sending, and the
	 * failure and non-200 paths lower it again, so a retried load asks for the same page.
	 */
	private int page = 1;
	/**
	 * Filled from the first stored Login row in onCreateView, like province below; both stay empty
	 * strings when no row is stored and are then sent empty.
	 */
	private String session = "";
	private String province = "";
	private SercahTongXingAdapter sheetAdapter;
	private LinearLayoutManager mLayoutManager;
	private XRecyclerView recyclerView;
	private LinearLayout layout_none;
	private TextView textView_flag;

	private DaoSession daoSession;
	private LoginDao loginDao;

	private List<Login> zm_userList = new ArrayList<Login>();


	private LinearLayout layout_sousuo;

	private ImageView iv_fanhui;

	private ListView mainlist;
	private ListView morelist;
	private ClassifyMainAdapter mainAdapter;
	/**
	 * Left-hand region rows: index 0 is the whole-province row, then one row per city in server
	 * order. Kept index-aligned with mChildrenListLists, which holds each row's child list; the
	 * click handlers in initView look both up by the same position.
	 */
	private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();

	/**
	 * Child row last picked in the region pop-up; its "area" value becomes source_area and the
	 * region label.
	 */
	private HashMap<String, Object> mParentLists = new HashMap<String, Object>();
	private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<List<Map<String, Object>>>();
	private ClassifyMoreAdapter moreAdapter;
	private View layoutLeft;
	private PopupWindow popLeft;
	private LinearLayout layout_pop_close;
	private LinearLayout layout_diqu;
	private TextView tv_diqu;//地区
	private ImageView img_diqu;
	private TextView textView_sousuo;
	private TextView textView_num;
	private TextView textView_page;
	private LinearLayout layout_right_close;

	private PopupWindow popRight;
	private View layoutRight;
	private RecyclerView recyclerView1;
	private zhipai1Adapter adapter;
	/**
	 * Ten year entries for the year grid; a "flag" value of "1" marks the single selected entry
	 * and "0" marks all others.
	 */
	private List<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();

	/**
	 * Text flags for whether the region pop-up (diquflag) and the route pop-up (diquflag1) are
	 * closed ("true") or open ("false"); they change together with the pa and p7 arrow icons.
	 */
	private  String diquflag = "true";
	private  String diquflag1 = "true";
	/**
	 * Page size, sent as "num" and also used to turn the server's total into a page count.
	 */
	private  int loadCount= 15; //默认换页数量
	private LinearLayout layout_route;
	private TextView tv_route;
	private ImageView img_route;
	/**
	 * Region filter sent with every list request; the region pop-up sets both to empty for the
	 * whole-province pick and only source_area to empty for a city-wide pick.
	 */
	private String source_city = "";
	private String source_area = "";
	private String shuzi = "";
	/**
	 * Rows shown by sheetAdapter, one map of strings per record; page-1 responses clear it and
	 * later pages append to it.
	 */
	private List<HashMap<String, String>> list;
	private String flag = "1";

	public Car06Fragment() {
	}

	/**
	 * These values are set on fields and in an arguments Bundle. A fragment recreated by the
	 * system through the empty constructor reads them back in onCreate.
	 */
	public static Car06Fragment getInstance(String source_city, String source_area, String shuzi, String msgInfo) {
		Car06Fragment sf = new Car06Fragment();
		sf.source_city = source_city;
		sf.source_area = source_area;
		sf.shuzi = shuzi;
		sf.msgInfo = msgInfo;
		Bundle args = new Bundle();
		args.putString("source_city", source_city);
		args.putString("source_area", source_area);
		args.putString("msgInfo", msgInfo);
		sf.setArguments(args);
		return sf;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments exist when the fragment came from getInstance or was recreated by the system,
		// and their values override the fields. A null value here reaches the request as the text
		// "null", because it is appended to an empty string there.
		if (getArguments() != null) {
			source_city = getArguments().getString("source_city");
			source_area = getArguments().getString("source_area");
			msgInfo = getArguments().getString("msgInfo");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without a parent, so the container's layout parameters are not
		// applied to its root.
		v = inflater.inflate(R.layout.fragment_xukezheng, null);
		dialogLoading = new HkDialogLoading(getActivity());
		// The cast throws ClassCastException for any other host activity. The field must be set
		// before KuaiDi02Task and selectdoubtexpressTask1 run, since both queue on its
		// requestQueue.
		carTabActivity = (TongXingTabActivity)getActivity();
		daoSession = GreenDaoManager.getInstance().getSession();
		loginDao = daoSession.getLoginDao();
		// Only the first stored row is read; with no rows, session and province keep their empty
		// defaults.
		zm_userList = loginDao.queryBuilder().list();
		if(zm_userList.size()>0) {
			session = zm_userList.get(0).getmSession();
			province = zm_userList.get(0).getRole_province();
		}

		layout_none = (LinearLayout)v.findViewById(R.id.layout_none);
		textView_flag = (TextView)v.findViewById(R.id.textView_flag);
		textView_sousuo = (TextView)v.findViewById(R.id.textView_sousuo);
		// Must exist before sheetAdapter is created below, since the adapter is given this list.
		list = new ArrayList<HashMap<String, String>>();

		recyclerView = (XRecyclerView)v.findViewById(R.id.srv_test);
		// The region request is only queued here and its rows arrive later in the callback, so the
		// region pop-up can open before mainList and mChildrenListLists are filled. It runs after
		// session and province are read, because their values are copied into the request
		// parameters at call time.
		KuaiDi02Task();

		recyclerView.setFocusable(false);
		recyclerView.setNestedScrollingEnabled(false);//禁止滑动
		mLayoutManager = new LinearLayoutManager(getActivity());
		// The divider colour "#00000000" has zero alpha, so the divider draws nothing visible.
		recyclerView.addItemDecoration(new MyDecoration(getActivity(), LinearLayoutManager.VERTICAL, Color.parseColor("#00000000"),0));
		recyclerView.setLayoutManager(mLayoutManager);
		//添加头部数据
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xukezheng_header, (ViewGroup)v.findViewById(android.R.id.content), true);
		layout_sousuo = (LinearLayout) headerView.findViewById(R.id.layout_sousuo);
		layout_route = (LinearLayout)headerView.findViewById(R.id.layout_route);
		tv_route = (TextView)headerView.findViewById(R.id.tv_route);
		img_route = (ImageView)headerView.findViewById(R.id.img_route);
		// Toggles the year pop-up after closing the region pop-up, so at most one of the two is
		// open. popRight() below builds the window before any click can arrive, so popRight is
		// non-null here.
		layout_route.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MLog.i("diquflag1", diquflag1);
				if (popLeft != null) {
					popLeft.dismiss();
				}
				if((popRight != null ) && (popRight.isShowing())) {
					popRight.dismiss();
					img_route.setImageResource(R.drawable.pa);
					diquflag1 = "true";
				}else {
					// Below Android 7.0 the pop-up is anchored with showAsDropDown. From 7.0 on it
					// is placed at the left screen edge just under the anchor, at the anchor's
					// on-screen top plus its height: an anchor with top 300 and height 120 puts
					// the pop-up top at 420.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
						popRight.showAsDropDown(view);
					} else {
						// 适配 android 7.0
						int[] location = new int[2];
						view.getLocationOnScreen(location);
						int x = location[0];
						int y = location[1];
						popRight.showAtLocation(view, Gravity.NO_GRAVITY, 0, y + view.getHeight());
					}
					img_route.setImageResource(R.drawable.p7);
					diquflag1 = "false";
				}
			}
		});
		popRight();

		layout_diqu = (LinearLayout)headerView.findViewById(R.id.layout_diqu);
		tv_diqu = (TextView)headerView.findViewById(R.id.tv_diqu);
		img_diqu = (ImageView)headerView.findViewById(R.id.img_diqu);
		// Each open calls popLeft, which builds a new pop-up from the current region lists, so
		// region data that arrived after an earlier open appears on the next open.
		layout_diqu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (popRight != null) {
					popRight.dismiss();
				}
				MLog.i("diquflag", diquflag);
				if((popLeft != null ) && (popLeft.isShowing())) {
					popLeft.dismiss();
					img_diqu.setImageResource(R.drawable.pa);
					diquflag = "true";
				}else {
					popLeft(view);
					img_diqu.setImageResource(R.drawable.p7);
					diquflag = "false";
				}
			}
		});

		// These lookups replace the views found in v above with the header's own views; the
		// response handler writes the search label, count, page and caption into these.
		textView_sousuo = (TextView)headerView.findViewById(R.id.textView_sousuo);
		textView_num = (TextView)headerView.findViewById(R.id.textView_num);
		textView_page = (TextView)headerView.findViewById(R.id.textView_page);
		textView_flag= (TextView)headerView.findViewById(R.id.textView_flag);

		// The loading listener is set before refresh and before any data arrives, so pulls and
		// end-of-list scrolls reach onRefresh and onLoadMore.
		recyclerView.addHeaderView(headerView);
		recyclerView.setLoadingListener(this);
		recyclerView.setFocusableInTouchMode(false);
		sheetAdapter = new SercahTongXingAdapter(getActivity(), list);
		recyclerView.setAdapter(sheetAdapter);
		recyclerView.refresh();

		// Opens the detail screen for a tapped record. The position is one ahead of the index in
		// list, so position 1 reads list index 0. The response handler puts every key read here
		// into each row, so get never returns null for them; plateImagePath, the source_ keys and
		// contact are not passed on.
		sheetAdapter.setOnRecyclerViewItemListener(new SercahTongXingAdapter.OnRecyclerViewItemListener() {
			@Override
			public void onItemClickListener(View v, int position) {
				Intent intent = new Intent(getActivity(), CarNumberListDetailActivity.class);
				intent.putExtra("detailsid", list.get(position-1).get("detailsid").toString().trim());
				intent.putExtra("imageUrl", list.get(position-1).get("imagePath").toString().trim());
				intent.putExtra("plateNo",list.get(position-1).get("plateNo").toString().trim());
				intent.putExtra("crossingName",list.get(position-1).get("crossingName").toString().trim());
				intent.putExtra("laneName",list.get(position-1).get("laneName").toString().trim());
				intent.putExtra("directionName",list.get(position-1).get("directionName").toString().trim());
				intent.putExtra("plateTypeName",list.get(position-1).get("plateTypeName").toString().trim());
				intent.putExtra("spassTime",list.get(position-1).get("spassTime").toString().trim());
				intent.putExtra("vehicleSpeed",list.get(position-1).get("vehicleSpeed").toString().trim());
				intent.putExtra("vehicleLen", list.get(position-1).get("vehicleLen").toString().trim());
				intent.putExtra("plateColorName", list.get(position-1).get("plateColorName").toString().trim());
				intent.putExtra("vehicleColorName", list.get(position-1).get("vehicleColorName").toString().trim());
				intent.putExtra("vehicleTypeName", list.get(position-1).get("vehicleTypeName").toString().trim());
				intent.putExtra("vehicleLogoName", list.get(position-1).get("vehicleLogoName").toString().trim());
				intent.putExtra("vehicleSubLogoName", list.get(position-1).get("vehicleSubLogoName").toString().trim());
				intent.putExtra("vehicleModelName", list.get(position-1).get("vehicleModelName").toString().trim());
				startActivity(intent);
			}
		});

		// Loads page 1 right away instead of waiting for a pull.
		onRefresh();

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Lets the host change the search text; refresh then reloads with the new msgInfo.
	 */
	public void onAnJianMsg(String msgInfo) {
		this.msgInfo = msgInfo;
		recyclerView.refresh();
	}


	/*
	 * 下拉刷新
	 * */
	@Override
	public void onRefresh() {
		// Resetting page to 1 makes the response handler clear list before adding rows, so a
		// refresh replaces the content instead of appending. The request is asynchronous, so the
		// notify and refreshComplete calls below run before its rows arrive; the response handler
		// notifies the adapter again.
		page = 1;
		selectdoubtexpressTask1();
		sheetAdapter.notifyDataSetChanged();
		recyclerView.refreshComplete();
	}

	/*
	 * 上拉加载
	 * */
	@Override
	public void onLoadMore() {

		// The page is raised before the request; if the request fails or returns a non-200 code,
		// the handlers lower it again.
		page = page + 1;
		selectdoubtexpressTask1();
		recyclerView.loadMoreComplete();
		sheetAdapter.notifyDataSetChanged();
		recyclerView.refreshComplete();
	}


	private void selectdoubtexpressTask1() {

		// Unix time in seconds; the same value goes out as check_app_time and into the checksum.
		long timestampLong = System.currentTimeMillis() / 1000;
		final String timestamp = timestampLong + "";
		Map<String, String> params = new HashMap<String, String>();

		// All query values are serialized into one JSON string that is sent as the app_data
		// parameter.
		params.put("search", msgInfo);
		params.put("type", "3");
		params.put("page", page+""); //页码 ，从1开始
		params.put("data_type", "2");
		params.put("source_city", source_city+"");
		params.put("source_area", source_area+"");
		params.put("num", loadCount+""); //每页条数
		params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
		params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
		params.put("session", session);
		String app_datas = ConvertJson.simpleMapToJsonStr(params);

		AppConfig.getInstance();
		String URL = AppConfig.getSerachUrl0() + "list_datas";
		Request<String> request = NoHttp.createStringRequest(URL, RequestMethod.GET);

		request.add("app_data", app_datas.toString());
		request.add("check_app_time", timestamp);
		AppConfig.getInstance();
		// The checksum is the SHA-1 of the app secret, the MD5 of the exact app_data string and
		// the timestamp, concatenated in that order; app_data must not change after this point or
		// the two no longer match.
		String CHECK_SUM = Utils.getSha1(AppConfig.getAppSecret()+ MD5Util.toMD5(app_datas.toString()) + timestamp);
		request.add("checksum", CHECK_SUM);
		AppConfig.getInstance();
		request.add("AppKey", AppConfig.AppKey);
		// A custom SSL socket factory is set only when SSLContextUtil returns a context; otherwise
		// the request keeps the library default.
		SSLContext sslcontext = SSLContextUtil.getSSLContext();
		if (sslcontext != null) {
			request.setSSLSocketFactory(sslcontext.getSocketFactory());
		}
		// Request id 0 is passed as the what value to every callback. The loading dialog opens in
		// onStart and is cancelled on each exit path of onSucceed and onFailed.
		carTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
			@Override
			public void onStart(int what) {
				dialogLoading.show();

			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				try {
					MLog.i("photoFile", response.get().toString()+"");
					JSONObject jsonObject = new JSONObject(response.get().toString());
					MLog.i("photoFile", jsonObject.toString());
					// code is read through toString, so both a numeric 200 and the string "200"
					// pass the check below; a missing code or message throws and lands in the
					// catch block.
					String code = jsonObject.get("code").toString();
					String message = jsonObject.get("message").toString();
					if("200".equals(code)) {
						// A page-1 response replaces the list; later pages append.
						if(page == 1) {
							list.clear();
						}
						JSONObject data = jsonObject.getJSONObject("data");
						JSONArray expressArray = data.getJSONArray("datas");
						// The server's total record count across all pages, not the size of this
						// batch.
						String numStr = data.get("num").toString();
						textView_sousuo.setText("搜索到"+source_city+source_area);

						if (expressArray.length() > 0) {
							textView_num.setText(numStr);
							// Rounds the total up to whole pages: with num 31 and loadCount 15,
							// (31 + 14) / 15 = 3 pages; with num 30, 44 / 15 = 2. A non-numeric
							// num throws and is handled like a parse error.
							int page1 = (Integer.parseInt(numStr) + loadCount-1)/loadCount;
							textView_page.setText("第"+page+"/"+page1+"页");
						} else {
							// An empty later page leaves the earlier counters in place; only an
							// empty first page resets them to zero.
							if (page == 1) {
								textView_num.setText("0");
								textView_page.setText("第0/0页");
							}
						}
						textView_flag.setText("条低速公路通行记录");

						for(int i=0;i<expressArray.length();i++) {
							// get throws if any of the keys read below is missing, which stops the
							// rest of the batch through the catch block; rows added earlier in the
							// loop stay in list.
							JSONObject osb = expressArray.getJSONObject(i);
							HashMap<String, String> map = new HashMap<>();
							map.put("detailsid", osb.get("id").toString().trim());
							map.put("plateImagePath", osb.get("plateImagePath").toString().trim());
							map.put("imagePath", osb.get("imagePath").toString().trim());
							map.put("plateNo", osb.get("plateNo").toString().trim());
							map.put("crossingName", osb.get("crossingName").toString().trim());
							map.put("directionName", osb.get("directionName").toString().trim());
							map.put("plateTypeName",osb.get("plateTypeName").toString().trim());
							map.put("vehicleSpeed",osb.get("vehicleSpeed").toString().trim());
							map.put("spassTime",osb.get("spassTime").toString().trim());
							map.put("laneName", osb.get("laneName").toString().trim());

							map.put("vehicleSpeed", osb.get("vehicleSpeed").toString().trim());
							map.put("vehicleLen", osb.get("vehicleLen").toString().trim());
							map.put("plateColorName", osb.get("plateColorName").toString().trim());
							map.put("vehicleColorName", osb.get("vehicleColorName").toString().trim());
							map.put("vehicleTypeName", osb.get("vehicleTypeName").toString().trim());
							map.put("vehicleLogoName",  osb.get("vehicleLogoName").toString().trim());
							map.put("vehicleSubLogoName", osb.get("vehicleSubLogoName").toString().trim());
							map.put("vehicleModelName", osb.get("vehicleModelName").toString().trim());
							// The source_ keys are optional and default to empty strings.
							if (osb.has("source_province")) {
								map.put("source_province", osb.get("source_province").toString().trim());
							}else {
								map.put("source_province", "");
							}
							if (osb.has("source_city")) {
								map.put("source_city", osb.get("source_city").toString().trim());
							}else {
								map.put("source_city", "");
							}
							if (osb.has("source_area")) {
								map.put("source_area", osb.get("source_area").toString().trim());
							}else {
								map.put("source_area", "");
							}
							// substring(0,16) needs at least 16 characters; for a yyyy-MM-dd
							// HH:mm:ss value it keeps the text through the minutes. A shorter
							// value throws and ends in the catch block.
							map.put("contact", "车辆"+osb.get("plateNo").toString().trim()+
									"于"+ osb.get("spassTime").toString().trim().substring(0,16) + "分在"+ osb.get("crossingName").toString().trim()+osb.get("directionName").toString().trim()+"行驶");
							list.add(map);
						}
						recyclerView.loadMoreComplete();//刷新完成
						// Once the accumulated rows reach the server total, further load-more
						// pulls are turned off; a region pick turns them back on.
						if(list.size() >= Integer.parseInt(numStr)){
							recyclerView.setNoMore(true);
						}
						sheetAdapter.notifyDataSetChanged();

						// The empty-state layout follows the displayed count, which is "0" after
						// an empty first page or when the server reports a total of 0.
						if("0".equals(textView_num.getText().toString().trim())) {
							layout_none.setVisibility(View.VISIBLE);
						}else {
							layout_none.setVisibility(View.GONE);
						}

					} else {
						// Undoes the page step from onLoadMore, so the next attempt repeats the
						// same page.
						if (page > 1) {
							page = page - 1;
						}
						Util.showToast(MainApplication.getInstance(), message);
						// K500 turns off further load-more pulls. 306 deletes every stored Login
						// row, opens the login screen and finishes the host activity.
						if("K500".equals(code)) {
							recyclerView.setNoMore(true);
							sheetAdapter.notifyDataSetChanged();
						}
						if("306".equals(code)) {
							loginDao.deleteAll();
							Intent intent = new Intent(getActivity(), LoginActivity.class);
							startActivity(intent);
							getActivity().finish();
						}
					}
					dialogLoading.cancel();
				} catch (Exception e) {
					// Any JSON or number parse failure in the success path, including a missing
					// key or a bad num, ends here.
					e.printStackTrace();
					dialogLoading.cancel();
					Toast.makeText(MainApplication.getInstance(),"JSON解析错误",Toast.LENGTH_LONG).show();
					recyclerView.refreshComplete();//刷新完成
				}
			}

			@Override
			public void onFailed(int what, Response<String> response) {
				Exception exception = response.getException();
				exceptionMsg(exception, "updateTask");
				// Same page rollback as the non-200 path.
				if (page > 1) {
					page = page - 1;
				}
				dialogLoading.cancel();
				MLog.i("LoginActivity", "UserInfoTask-onFailed-"+exception.toString());
			}

			@Override
			public void onFinish(int what) {
			}
		});

	}


	/**
	 * Returns "无" for null and for the literal text "null", and returns the input otherwise.
	 */
	private String name(String names) {

		if(names == null || "null".equals(names) || "null" == names || "" == names) {
			return "无";
		}else {
			return names;
		}
	}

	/**
	 * Picks a toast by the exception's class, testing the classes in this order; anything
	 * unmatched is logged with the given name tag and gets the generic unknown-error text.
	 */
	public void exceptionMsg(Exception exception, String name) {

		if (exception instanceof NetworkError) {// 网络不好
			Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof TimeoutError) {// 请求超时
			Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof UnKnownHostError) {// 找不到服务器
			Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof URLError) {// URL是错的
			Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof NotFoundCacheError) {
			Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof ProtocolException) {
			Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
		} else {
			MLog.i("LoginActivity", "UserInfoTask--"+exception.toString() + "---" + name);
			Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * This loads the city and company tree that the region pop-up shows. It clears and refills
	 * mainList and mChildrenListLists.
	 */
	private void KuaiDi02Task() {
		// Signed the same way as the list request, with device, version, session and province as
		// the payload and a different base URL.
		long timestampLong = System.currentTimeMillis() / 1000;
		final String timestamp = timestampLong + "";
		Map<String, String> params = new HashMap<String, String>();
		params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
		params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
		params.put("session", session);
		params.put("province", province);
		String app_datas = ConvertJson.simpleMapToJsonStr(params);
		AppConfig.getInstance();
		String URL = AppConfig.getUrl() + "search-search_area_company";

		Request<String> request = NoHttp.createStringRequest(URL, RequestMethod.GET);
		request.add("app_data", app_datas.toString());
		AppConfig.getInstance();
		request.add("AppKey", AppConfig.AppKey);
		request.add("check_app_time", timestamp);
		AppConfig.getInstance();
		String CHECK_SUM = Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_datas.toString()) + timestamp);
		request.add("checksum", CHECK_SUM);
		SSLContext sslcontext = SSLContextUtil.getSSLContext();
		if (sslcontext != null) {
			request.setSSLSocketFactory(sslcontext.getSocketFactory());
		}
		carTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
			@Override
			public void onStart(int what) {

			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				try {
					MLog.i("photoFile", response.get().toString() + "");
					JSONObject jsonObject = new JSONObject(response.get().toString());
					MLog.i("photoFile", jsonObject.toString());
					String code = jsonObject.get("code").toString();
					String message = jsonObject.get("message").toString();
					if ("200".equals(code)) {

						JSONArray jsonArray = jsonObject.getJSONArray("data");
						// Both lists are cleared together and refilled in step, so index i of
						// mainList always pairs with index i of mChildrenListLists.
						mainList.clear();
						mChildrenListLists.clear();
						// Row 0 is the whole-province entry. Its only child is "河南省" with flag
						// "sheng", which the pick handler in initView turns into empty city and
						// area filters.
						Map<String, Object> map00 = new HashMap<String, Object>();
						map00.put("img", R.drawable.u288);
						map00.put("txt", "全省");
						map00.put("cityID", "");
						map00.put("id", "");
						mainList.add(map00);

						List<Map<String, Object>> mChildren = new ArrayList<Map<String, Object>>();
						Map<String, Object> childrenMap = new HashMap<String, Object>();
						childrenMap.put("areaID", "");
						childrenMap.put("area", "河南省");
						childrenMap.put("id", "-1");
						childrenMap.put("flag", "sheng");
						mChildren.add(childrenMap);
						MLog.i("parentKey", "showText :" + mChildrenListLists.toString() + "");
						mChildrenListLists.add(mChildren);

						// Each city gives main row i+1 with id i, and a child list headed by the
						// city itself (flag "shi") followed by one "xian" entry per
						// comma-separated company. Example: {city "A", company "x,y"} yields the
						// child list [A, x, y] with company ids 0 and 1. An empty company string
						// still splits into one empty entry.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray.getJSONObject(i);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("img", R.drawable.u288);
							map.put("txt", jsonObject2.get("city").toString().trim());
							map.put("cityID", i + "");
							map.put("id", i + "");
							mainList.add(map);

							List<Map<String, Object>> mChildren1 = new ArrayList<Map<String, Object>>();
							Map<String, Object> childrenMap2 = new HashMap<String, Object>();
							childrenMap2.put("areaID", "");
							childrenMap2.put("area", jsonObject2.get("city").toString().trim() + "");
							childrenMap2.put("id", i + "");
							childrenMap2.put("flag", "shi");
							mChildren1.add(childrenMap2);

							String array111 = jsonObject2.get("company").toString().trim();
							String[] arrays111 = array111.split(",");
							for (int j = 0; j < arrays111.length; j++) {
								Map<String, Object> childrenMap1 = new HashMap<String, Object>();
								childrenMap1.put("areaID", j + "");
								childrenMap1.put("area", arrays111[j]);
								childrenMap1.put("id", j + "");
								childrenMap1.put("flag", "xian");
								mChildren1.add(childrenMap1);
							}

							MLog.i("parentKey", "showText :" + mChildrenListLists.toString() + "");
							mChildrenListLists.add(mChildren1);
						}
					} else {
						Util.showToast(MainApplication.getInstance(), message + "2");
						// Same logout handling as the list request: stored logins are deleted and
						// the login screen replaces the host activity.
						if("306".equals(code)) {
							loginDao.deleteAll();
							Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
							startActivity(intent);
							getActivity().finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailed(int what, Response<String> response) {
				// A failure only shows a message; the region lists keep their previous contents,
				// which are empty if no load has succeeded yet.
				Exception exception = response.getException();
				exceptionMsg(exception, "updateTask");
				MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
			}

			@Override
			public void onFinish(int what) {

			}
		});
	}

	/**
	 * Binds the two lists of a freshly inflated region pop-up. mainAdapter starts with row 0
	 * highlighted, matching the child list popLeft shows first.
	 */
	private void initView(View v1) {
		mainlist = (ListView) v1.findViewById(R.id.classify_mainlist);
		morelist = (ListView) v1.findViewById(R.id.classify_morelist);

		mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
		mainAdapter.setSelectItem(0);
		mainlist.setAdapter(mainAdapter);

		mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Shows the child list for the tapped row and takes that list's first entry as
				// source_city: "河南省" for row 0, or the city name for a city row. source_city
				// changes only here, so it keeps its earlier value until a left row is tapped.
				initAdapter(mChildrenListLists.get(position));
				mainAdapter.setSelectItem(position);
				mainAdapter.notifyDataSetChanged();
				MLog.i("mainlist", mainList.get(position).get("txt").toString().trim()+"--"+mChildrenListLists.get(position).get(0).get("area").toString().trim());
				source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
			}
		});
		mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The picked child becomes source_area and the region label. Picking the city row
				// itself makes source_area equal source_city, so it is cleared for a city-wide
				// search; picking "河南省" clears both. Example: tapping city A, then child A, sends
				// source_city A and an empty source_area. The list then restarts at page 1 with
				// load-more turned back on.
				moreAdapter.setSelectItem(position);
				moreAdapter.notifyDataSetChanged();
				mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
				MLog.i("mainlist", mParentLists.get("area").toString());
				tv_diqu.setText(mParentLists.get("area").toString());
				source_area = mParentLists.get("area").toString();
				if(source_city.equals(source_area)) {
					source_area = "";
				}
				if (source_city.equals("河南省") || source_area.equals("河南省")) {
					source_city = "";
					source_area = "";
				}

				popLeft.dismiss();
				page = 1;
				recyclerView.setNoMore(false);
				selectdoubtexpressTask1();
			}
		});
	}

	/**
	 * ListView数据适配
	 *
	 */
	private void initAdapter(List<Map<String, Object>> mChildrenList) {
		// A new adapter is built each time the left-hand row changes.
		moreAdapter = new ClassifyMoreAdapter(getActivity(), mChildrenList);
		morelist.setAdapter(moreAdapter);
		moreAdapter.notifyDataSetChanged();
	}

	/**
	 * 区域:POP
	 */
	private void popLeft(View v) {
		// The pop-up view and its adapters are rebuilt on every open. initView must run first,
		// because it creates mainlist, morelist and mainAdapter, which the next lines use.
		layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
		initView(layoutLeft);
		mainAdapter.notifyDataSetChanged();
		// This needs the region data from KuaiDi02Task to have arrived. Until then
		// mChildrenListLists is empty and the child list is left unset.
		if (!mChildrenListLists.isEmpty()) {
			initAdapter(mChildrenListLists.get(0));
		}
		popLeft  = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popLeft.setAnimationStyle(R.style.popup_window_anim);  	//设置动画
		popLeft.setOutsideTouchable(true); 						//设置popupWindow外部可点击
		// Half-transparent black backdrop (alpha 0x80) over the whole screen behind the lists.
		ColorDrawable cd = new ColorDrawable(Color.parseColor("#80000000"));
		popLeft.setBackgroundDrawable(cd);
		popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			popLeft.showAsDropDown(v);
		} else {
			// 适配 android 7.0
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			int x = location[0];
			int y = location[1];
			popLeft.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());
		}

		layout_pop_close = (LinearLayout)layoutLeft.findViewById(R.id.layout_left_close);
		// Closing through the close area or an outside touch restores the down arrow and sets
		// diquflag back to "true".
		layout_pop_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popLeft.dismiss();
				img_diqu.setImageResource(R.drawable.pa);
				diquflag = "true";
			}
		});

		//监听映点击外的事件
		popLeft.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the outside touch after dismissing; every other event is
				// left to the pop-up.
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

	@SuppressLint("ResourceType")
	private void popRight() {

		// Built once from onCreateView; later opens reuse the same window and year grid.
		layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);
		Button button_serch = (Button)layoutRight.findViewById(R.id.button_serch);
		// The search button only closes the pop-up and resets the route arrow and diquflag1.
		button_serch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popRight.dismiss();
				img_route.setImageResource(R.drawable.pa);
				diquflag1 = "true";
			}
		});

		recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
		// Four-column vertical grid of year entries.
		recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));

		RecycleItemClickListener clickListener = new RecycleItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Single selection: every entry's flag is cleared first, then only the tapped one
				// gets "1".
				for (int i = 0; i < productList.size(); i++) {
					productList.get(i).put("flag", "0");
				}

				productList.get(position).put("flag", "1");
				adapter.notifyDataSetChanged();

			}
		};


		// If DateUtils.getYear returns Y, the grid holds Y, Y−1 … Y−9 in that order, none
		// selected. productList is cleared first, so a second call does not double the entries.
		int nian = DateUtils.getYear();

		productList.clear();
		for (int i = 0; i < 10; i++) {
			HashMap<String,String> map = new HashMap<>();
			map.put("type","1");
			map.put("flag","0");
			map.put("diming",(nian-i)+"");
			productList.add(map);
		}

		adapter = new zhipai1Adapter(getActivity(), productList, clickListener);
		recyclerView1.setAdapter(adapter);
		recyclerView1.setFocusable(false);
		recyclerView1.setNestedScrollingEnabled(false);//禁止滑动
		recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));

		// Full-screen window with the same half-transparent backdrop as the region pop-up.
		popRight  = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popRight.setAnimationStyle(R.style.popup_window_anim);  	//设置动画
		ColorDrawable cd = new ColorDrawable(Color.parseColor("#80000000"));
		popRight.setBackgroundDrawable(cd);
		popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

		layout_right_close = (LinearLayout)layoutRight.findViewById(R.id.layout_right_close);
		layout_right_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popRight.dismiss();
				img_route.setImageResource(R.drawable.pa);
				diquflag1 = "true";
			}
		});

		//监听映点击外的事件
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
