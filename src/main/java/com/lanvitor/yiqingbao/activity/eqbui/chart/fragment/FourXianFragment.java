/*
 * Shows a map of provinces, with a colour legend, as the header of a ranked list, and fills both
 * from one signed server request. The request runs when the view is created and on each
 * pull-to-refresh. On code 200, the response's data array is parsed into two lists: one recolours
 * the map through ColorChangeHelp and the other backs Sheet033Adapter. On code 306, the stored
 * logins are deleted and the user is sent to LoginActivity. One instance is shared through the
 * static sf field, which getInstance fills and onDestroy clears.
 */
package com.lanvitor.yiqingbao.activity.eqbui.chart.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.Sheet033Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.bean.MyMap;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.bean.MycolorArea;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.util.ColorChangeHelp;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.util.SvgUtil;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.view.ColorView;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.view.MyMapView;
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
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The chart-selection callbacks only log, while the XRecyclerView callbacks drive refresh and
 * signal that there is no paging.
 */
public class FourXianFragment extends Fragment implements
		OnChartValueSelectedListener, XRecyclerView.LoadingListener {
	private MyMapView mapview;
	private ColorView colorView;
	/**
	 * Holds one legend list per scheme name in ColorChangeHelp.nameStrings, although only the
	 * first scheme is ever shown.
	 */
	private HashMap<String, List<MycolorArea>> colorView_hashmap;
	private LinearLayoutManager mLayoutManager;
	private XRecyclerView rv_sheet;
	private float barWidth = 0.495f;
	private HkDialogLoading dialogLoading;

	private DaoSession daoSession;
	private LoginDao loginDao;
	/**
	 * Only the first stored Login row is used; it supplies the request session and role_province.
	 */
	private List<Login> zm_userList = new ArrayList<>();
	private String session;

	private String role_province = ""; // 角色的省份
	private RequestQueue requestQueue;
	/**
	 * Each entry has the form "province_value_value_value", with rnumber repeated three times;
	 * this is the form passed to ColorChangeHelp.changeMapColors.
	 */
	private List<String> fahuodiList = new ArrayList<>();
	/**
	 * The adapter holds this same list, so it must be cleared and refilled in place rather than
	 * reassigned, or the adapter would keep showing the old rows.
	 */
	private List<entity> list1 = new ArrayList<>();
	private Sheet033Adapter sheetAdapter;
	private MyMap myMap;

	/**
	 * Every call returns one shared instance and overwrites its area and dates, so callers get the
	 * same fragment until it is destroyed. The new values take effect on the next datamapTask.
	 */
	public static FourXianFragment getInstance(String area, String startdate,
			String enddate) {
		if (sf == null)
			sf = new FourXianFragment();
		sf.area = area;
		sf.startdate = startdate;
		sf.enddate = enddate;
		return sf;
	}

	public static FourXianFragment sf;

	/**
	 * sf is cleared only when it still points at this fragment, so destroying an older instance
	 * never drops a newer shared one.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (sf == this)
			sf = null;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_yue_du_dui_bi,
				container, false);
		dialogLoading = new HkDialogLoading(getActivity());

		requestQueue = MainApplication.getmRequestQueue();
		daoSession = GreenDaoManager.getInstance().getSession();
		loginDao = daoSession.getLoginDao();
		// If no login is stored, session stays null and role_province stays empty, and the request
		// is still sent with those values.
		zm_userList = loginDao.queryBuilder().list();
		if (zm_userList.size() > 0) {
			session = zm_userList.get(0).getmSession();
			role_province = zm_userList.get(0).getRole_province();
		}

		numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits(2);

		rv_sheet = (XRecyclerView) view.findViewById(R.id.line_recycler3);
		rv_sheet.addItemDecoration(new MyDecoration(getActivity(),
				LinearLayoutManager.VERTICAL, Color.parseColor("#dddddd"), 1));
		rv_sheet.setFocusable(false);
		rv_sheet.setNestedScrollingEnabled(false);
		mLayoutManager = new LinearLayoutManager(getActivity());
		rv_sheet.setLayoutManager(mLayoutManager);

		// The container is passed only for layout parameters, with attachToRoot false; the view is
		// attached later through addHeaderView.
		View headview = LayoutInflater
				.from(getActivity())
				.inflate(
						R.layout.fragment_four_province,
						(ViewGroup) view.findViewById(android.R.id.content),
						false);
		mapview = (MyMapView) headview.findViewById(R.id.mapview);
		colorView = (ColorView) headview.findViewById(R.id.colorView);
		// initMap must run before onRefresh below, because the response handler recolours myMap
		// and calls mapview.
		initMap();

		mapview.setOnChoseProvince(new MyMapView.onProvinceClickLisener() {

			@Override
			public void onChose(String name) {
			}
		});
		rv_sheet.addHeaderView(headview);

		rv_sheet.setLoadingListener(this);
		rv_sheet.setFocusableInTouchMode(false);

		// The adapter must exist before onRefresh, which calls notifyDataSetChanged on it.
		sheetAdapter = new Sheet033Adapter(list1);
		rv_sheet.setAdapter(sheetAdapter);

		onRefresh();
		return view;
	}

	/**
	 * datamapTask only queues an asynchronous request, so the notify and refreshComplete here run
	 * before any data arrives; the real list update happens in onSucceed.
	 */
	@Override
	public void onRefresh() {
		datamapTask();
		sheetAdapter.notifyDataSetChanged();
		rv_sheet.refreshComplete();
	}

	@Override
	public void onLoadMore() {
		rv_sheet.setNoMore(true);
		sheetAdapter.notifyDataSetChanged();
	}

	private NumberFormat numberFormat;

	/**
	 * Returns an integer from start up to start + range − 1 for a positive range. For example,
	 * range 10 and start 5 give 5 to 14.
	 */
	protected int getRandom(int range, int start) {
		return (int) (Math.random() * range) + start;
	}

	/**
	 * 颜色
	 */
	private void setColorView() {
		colorView_hashmap = new HashMap<String, List<MycolorArea>>();
		// Index i is used in nameStrings, colorStrings and textStrings alike, so the three arrays
		// must line up. Each textStrings entry must split into at least as many parts as its
		// colour entry, or the inner loop throws.
		for (int i = 0; i < ColorChangeHelp.nameStrings.length; i++) {
			String[] colorStrings = ColorChangeHelp.colorStrings[i].split(",");
			String[] textStrings = ColorChangeHelp.textStrings[i].split(",");
			List<MycolorArea> mycolorAreas = new ArrayList<>();
			for (int j = 0; j < colorStrings.length; j++) {
				MycolorArea mycolorArea = new MycolorArea();
				mycolorArea.setColor(Color.parseColor(colorStrings[j]));
				mycolorArea.setText(textStrings[j]);
				mycolorAreas.add(mycolorArea);
			}

			colorView_hashmap.put(ColorChangeHelp.nameStrings[i], mycolorAreas);
		}

		// The legend shows scheme 0, which is the same scheme used for the map colours in
		// datamapTask.
		colorView
				.setList(colorView_hashmap.get(ColorChangeHelp.nameStrings[0]));
	}

	private void initMap() {
		setColorView();
		myMap = new SvgUtil(getActivity()).getProvinces();
		mapview.setMaxScale(3.0f);
		mapview.setMinScale(1.0f);
		mapview.setMap(myMap);

	}

	@Override
	public void onValueSelected(Entry e, Highlight h) {
		MLog.i("FirstFragment", e.toString());
	}

	@Override
	public void onNothingSelected() {
		MLog.i("FirstFragment", "123456789");
	}

	private String area = "";
	private String startdate = "";
	private String enddate = "";

	private void datamapTask() {
		// The timestamp is in whole seconds. It is sent as check_app_time and also goes into the
		// checksum, so both must use the same string.
		String timestamp = System.currentTimeMillis() / 1000 + "";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("session", session);
		paramsMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
		paramsMap.put("version",
				Utils.getVersionNo(MainApplication.getInstance()));
		paramsMap.put("type", "16");
		paramsMap.put("area", area);
		paramsMap.put("startdate", startdate);
		paramsMap.put("enddate", enddate);
		// The checksum is SHA-1 of the app secret, then the MD5 of this exact JSON string, then
		// the timestamp. The same appData text must therefore be both signed and sent as app_data.
		String appData = ConvertJson.simpleMapToJsonStr(paramsMap);
		MLog.i("index_1", appData.toString());
		final Request<String> request = NoHttp.createStringRequest(
				AppConfig.getInstance().getUrl() + "datamap-data_map",
				RequestMethod.GET);

		request.add("app_data", appData.toString());
		request.add("AppKey", AppConfig.getInstance().AppKey);
		request.add("check_app_time", timestamp);
		request.add(
				"checksum",
				Utils.getSha1(AppConfig.getInstance().getAppSecret()
						+ MD5Util.toMD5(appData.toString()) + timestamp));
		// The custom socket factory is applied only when SSLContextUtil returns a context;
		// otherwise NoHttp's default is used.
		SSLContext sslContext = SSLContextUtil.getSSLContext();
		if (sslContext != null) {
			request.setSSLSocketFactory(sslContext.getSocketFactory());
		}
		requestQueue.add(0, request, new OnResponseListener<String>() {
			@Override
			public void onStart(int i) {
			}

			@Override
			public void onSucceed(int i, Response<String> response) {
				try {

					JSONObject jsonObject = new JSONObject(response.get()
							.toString());
					MLog.i("index_1", jsonObject.toString());
					// If code or message is missing, a JSONException is thrown and handled by the
					// catch below, which shows the parse-error toast.
					String code = jsonObject.get("code").toString();
					String message = jsonObject.get("message").toString();
					if ("200".equals(code)) {
						// Both lists are cleared before refilling, so repeated refreshes replace
						// the rows instead of adding to them.
						fahuodiList.clear();
						list1.clear();
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						for (int index = 0; index < jsonArray.length(); index++) {
							// For example, the object {"start_province":"A","rnumber":"12"} at
							// index 0 yields "A_12_12_12" for the map and entity("1","A","12") for
							// the list, with the rank starting at 1.
							JSONObject obj = (JSONObject) jsonArray.get(index);
							fahuodiList.add(obj.get("start_province").toString()
									.trim()
									+ "_"
									+ obj.get("rnumber").toString().trim()
									+ "_"
									+ obj.get("rnumber").toString().trim()
									+ "_"
									+ obj.get("rnumber").toString().trim());

							list1.add(new entity(""+(index+1), obj.get(
									"start_province").toString()
									.trim(), obj.get("rnumber")
									.toString().trim()));
						}

						// The map is recoloured only when rows came back, so an empty result
						// empties the list but leaves the previous map colours.
						if (fahuodiList.size() > 0) {
							ColorChangeHelp.changeMapColors(fahuodiList,
									myMap, ColorChangeHelp.nameStrings[0]);
							mapview.chingeMapColors();
						}

							MLog.i("ColorChangeHelp",
									fahuodiList.toString());
						dialogLoading.cancel();
						sheetAdapter.notifyDataSetChanged();
					} else {
						dialogLoading.cancel();
						MLog.i("datamap", response.get().toString());
						dialogLoading.cancel();
						Util.showToast(MainApplication.getInstance(), message);
						// Code 306 forces a new login: it clears every stored Login row, opens
						// LoginActivity and finishes the hosting activity.
						if ("306".equals(code)) {// 重新登陆
							loginDao.deleteAll();
							Intent intent = new Intent(
									MainApplication.getInstance(),
									LoginActivity.class);
							startActivity(intent);
							FourXianFragment.this.getActivity().finish();
						}

					}

				} catch (Exception e) {
					MLog.i("datamap", response.get().toString());
					e.printStackTrace();
					dialogLoading.cancel();

					Toast.makeText(MainApplication.getInstance(),
							"JSON解析错误", Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void onFailed(int i, Response<String> response) {
				// Transport failures end here. The toast shown depends on the exception type, and
				// the loading dialog is cancelled as in the other branches.
				Exception exception = response.getException();
				exceptionMsg(exception, "updateTask");
				dialogLoading.cancel();
				MLog.i("LoginActivity", "UserInfoTask-onFailed-"
						+ exception.toString());
			}

			@Override
			public void onFinish(int i) {
			}
        });
	}

	/**
	 * The checks run in order and the first matching type picks the toast. path appears only in
	 * the log line for an unmatched exception.
	 */
	public void exceptionMsg(Exception e, String path) {
		if (e instanceof NetworkError) {// 网络不好
			Toast.makeText(MainApplication.getInstance(),
					R.string.error_please_check_network, Toast.LENGTH_SHORT)
					.show();
		} else if (e instanceof TimeoutError) {// 请求超时
			Toast.makeText(MainApplication.getInstance(),
					R.string.error_timeout, Toast.LENGTH_SHORT).show();
		} else if (e instanceof UnKnownHostError) {// 找不到服务器
			Toast.makeText(MainApplication.getInstance(),
					R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
		} else if (e instanceof URLError) {// URL是错的
			Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT)
					.show();
		} else if (e instanceof NotFoundCacheError) {
			// 这个异常只会在仅仅查找缓存时没有找到缓存时返回
			Toast.makeText(MainApplication.getInstance(),
					R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
		} else if (e instanceof ProtocolException) {
			Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法",
					Toast.LENGTH_SHORT).show();
		} else {
			MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---"
					+ path);
			Toast.makeText(MainApplication.getInstance(), R.string.error_unknow,
					Toast.LENGTH_SHORT).show();
		}
	}

}
