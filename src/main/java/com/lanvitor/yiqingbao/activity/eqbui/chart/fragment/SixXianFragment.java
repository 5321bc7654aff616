/*
 * Shows one horizontal bar chart and a ranked table, both filled from a single signed GET request
 * to the "datamap-data_map" endpoint. The request carries the area and date range that getInstance
 * stores on the shared static instance. onCreateView reads the stored login session, builds the
 * list with the chart as its header, and triggers onRefresh, which sends the request. The success
 * callback refills two lists: the first ten rows go to CigaretteOrderTen for the chart, and every
 * row goes to list1 for the table adapter. Failures and non-200 codes end in toasts; code "306"
 * also clears the login rows and opens LoginActivity.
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

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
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
import com.lanvitor.yiqingbao.activity.eqbui.chart.Utils.ComparatorValuestripNumber;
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
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class SixXianFragment extends Fragment implements
		OnChartValueSelectedListener,XRecyclerView.LoadingListener {

	/**
	 * One shared instance, handed out by getInstance and cleared in onDestroy.
	 */
	public static SixXianFragment sf;
	/*   ------------------------------  Data    ------------------------------   */

	private LoginDao loginDao;  // 登录session sql数据库
	/**
	 * Rows read from the login table; only the first row's session and province are used.
	 */
	private List<Login> zm_userList = new ArrayList<Login>(); // 登陆zm_user session
	/**
	 * Stays null when the login table is empty, and is then sent as null in the request
	 * parameters.
	 */
	private String session;
	private HkDialogLoading dialogLoading;
	private RequestQueue requestQueue;
	private DaoSession daoSession;
	private String role_province = ""; // 获取省份的名字
	/*   ------------------------------   柱状图     ------------------------------   */

	private float barWidth = 0.495f;
	/**
	 * Holds at most ten maps with keys "rcrade" and "rnumber"; it feeds both the bar values and
	 * the x-axis labels.
	 */
	private List<HashMap<String, String>> CigaretteOrderTen = new ArrayList<HashMap<String, String>>();
	private HorizontalBarChart mChart2;
	private XRecyclerView rv_sheet;
	private LinearLayoutManager mLayoutManager;
	private Sheet033Adapter sheetAdapter;
	/**
	 * Backing list of Sheet033Adapter, mutated in place so notifyDataSetChanged picks up the new
	 * rows.
	 */
	private List<entity> list1 = new ArrayList<>();
	private ComparatorValuestripNumber comparato = new ComparatorValuestripNumber();
	private NumberFormat numberFormat;


	/**
	 * 上一页穿过来的值
	 */

	private String area = "";
	private String startdate = "";
	private String enddate = "";

	/*
	单例
	 */
	public static SixXianFragment getInstance( String area, String startdate, String enddate) {
		// Creates the instance only on first use; later calls reuse it and overwrite the three
		// query values, so the values from the latest call are the ones the next request sends.
		if (null == sf) {
			sf = new SixXianFragment();
		}
		sf.area = area;
		sf.startdate = startdate;
		sf.enddate = enddate;
		return sf;
	}


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// The chart is not in this layout; it lives in a separate header view that is added to the
		// list below, so it scrolls together with the table rows.
		View view = inflater.inflate(R.layout.activity_yue_du_dui_bi,container,false);

		dialogLoading = new HkDialogLoading(getActivity());
		requestQueue = MainApplication.getmRequestQueue();
		daoSession =GreenDaoManager.getInstance().getSession();
		loginDao = daoSession.getLoginDao();
		// Loads every stored login row; the code takes the first row if any exist.
		zm_userList = loginDao.queryBuilder().list();
		if (zm_userList.size() > 0) {
			session = zm_userList.get(0).getmSession();
			role_province = zm_userList.get(0).getRole_province();

		}
		numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits(2);

		rv_sheet = (XRecyclerView) view.findViewById( R.id.line_recycler3);
		rv_sheet.setFocusable(false);
		rv_sheet.setNestedScrollingEnabled (false);
		mLayoutManager = new LinearLayoutManager(getActivity());
		rv_sheet.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#dddddd"), 1));

		rv_sheet.setLayoutManager(mLayoutManager);
		LayoutInflater inflater1 = LayoutInflater.from (getActivity ());
		// The header gets its own inflater; its parent is used only for layout params, and
		// attachToRoot is false, so XRecyclerView owns the view once addHeaderView is called.
		View headview = inflater1.inflate (R.layout.fragment_six_province, (ViewGroup) view.findViewById(android.R.id.content),false);
		mChart2 = (HorizontalBarChart) headview.findViewById (R.id.mChart2);
		rv_sheet.addHeaderView (headview);
		rv_sheet.setLoadingListener( this );
		rv_sheet.setFocusableInTouchMode(false);
		sheetAdapter = new Sheet033Adapter(list1);
		rv_sheet.setAdapter(sheetAdapter);
		// Sends the first request as soon as the view is built; the rows arrive later, in the
		// asynchronous success callback.
		this.onRefresh();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if it still points to this fragment, so a newer
		// instance stored there is kept.
		if (sf == this) {
			sf = null;
		}
	}



	@Override
	public void onRefresh() {
		// datamapTask only queues the request, so the notify and refreshComplete calls below run
		// before any new data arrives; the success callback notifies the adapter again.
		datamapTask();
		sheetAdapter.notifyDataSetChanged();
		rv_sheet.refreshComplete();
	}

	@Override
	public void onLoadMore() {
		// The data comes as a single response, so load-more is closed straight away.
		rv_sheet.setNoMore(true);
		sheetAdapter.notifyDataSetChanged();
	}

	protected int getRandom(int range, int startsfrom) {
		return (int) (Math.random() * range) + startsfrom;
	}



	@Override
	public void onValueSelected(Entry e, Highlight h) {
		MLog.i("FirstFragment", e.toString());
	}

	@Override
	public void onNothingSelected() {
		MLog.i("FirstFragment", "123456789");

	}

	/*
	数据请求
	 */
	private void datamapTask() {
		// Timestamp in whole seconds. It is sent as check_app_time and is also part of the
		// checksum, so both must use the same string.
		String randomNum = System.currentTimeMillis() / 1000 + "";
		Map<String, String> parmer = new HashMap<String, String>();
		parmer.put("session", session);
		parmer.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
		parmer.put("version", Utils.getVersionNo(MainApplication.getInstance()));
		parmer.put("type", "4");
		parmer.put("area", area);
		parmer.put("startdate",startdate);
		parmer.put("enddate",enddate);

		final String jsonData = ConvertJson.simpleMapToJsonStr(parmer);
		MLog.i("index_1",jsonData.toString());
		Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "datamap-data_map", RequestMethod.GET);
		request.add( "app_data", jsonData.toString());
		request.add("AppKey",AppConfig.getInstance().AppKey);
		request.add("check_app_time", randomNum);
		// The checksum is the SHA-1 of app secret + MD5(JSON payload) + timestamp; a change to any
		// of the three gives a different checksum.
		request.add("checksum",Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(jsonData.toString()) + randomNum));
		SSLContext sslContext = SSLContextUtil.getSSLContext();
		// Without a custom SSL context, the request keeps NoHttp's default socket factory.
		if (sslContext != null)
			request.setSSLSocketFactory(sslContext.getSocketFactory());
		// Uses request id 0; the listener below shows the loading dialog on start and cancels it
		// on every success, error and failure path.
		requestQueue.add(0, request, new OnResponseListener<String>() {
			@Override
			public void onStart(int what) {
				dialogLoading.show();
			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				try {
					// Missing "code" or "message" keys, or a body that is not JSON, throw
					// JSONException and end in the catch block below.
					JSONObject obj = new JSONObject(response.get().toString());
					MLog.i("index_1", obj.toString());
					String code = obj.get("code").toString();
					String message = obj.get("message").toString();


					if ("200".equals(code)) {
						// Both lists are cleared only on code "200", so an error response leaves
						// the previous chart and table as they were.
						CigaretteOrderTen.clear();
						list1.clear();
						JSONArray data = obj.getJSONArray ("data");
						for (int i = 0; i < data.length(); i++) {
							JSONObject dataObj = (JSONObject)data.get(i);
							// Only the first ten rows go to the chart; for example, with 15 rows
							// the chart gets rows 0 to 9 and the table gets all 15, ranked "1" to
							// "15".
							if(i < 10){
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("rcrade",dataObj.get("rcrade").toString().trim());
								map.put("rnumber",dataObj.get("rnumber").toString().trim());

								CigaretteOrderTen.add(map);
							}
							// The rank string is the row position plus one, taken from the
							// server's order, not from the comparator sort done later for the
							// chart.
							list1.add(new entity((i+1)+"",dataObj.get("rcrade").toString().trim(),dataObj.get("rnumber").toString().trim()));
						}
						// With an empty data array the chart is not rebuilt, so it keeps showing
						// the previous bars while the table empties.
						if(CigaretteOrderTen.size() > 0){
							aboutCigaretteOrderTen();
						}
						dialogLoading.cancel();
						sheetAdapter.notifyDataSetChanged();
					} else {
						dialogLoading.cancel();
						MLog.i("datamap", response.get().toString());
						dialogLoading.cancel();
						Util.showToast(MainApplication.getInstance(), message);
						// On "306" the stored login rows are deleted, so the next session lookup
						// finds none, and the user is sent to LoginActivity while this activity
						// finishes.
						if ("306".equals(code)) {//session过期
							loginDao.deleteAll();
							Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
							startActivity(intent);
							getActivity().finish();

						}

					}
				} catch (Exception e) {
					// Also catches NumberFormatException from Float.parseFloat in
					// aboutCigaretteOrderTen, because that method runs inside this try.
					MLog.i("datamap", response.get().toString());
					e.printStackTrace();
					dialogLoading.cancel();
					Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();

				}
			}

			@Override
			public void onFailed(int what, Response<String> response) {
				Exception e = response.getException();
				// The "updateTask" tag appears only in the log line written for unmatched error
				// types.
				exceptionMsg(e,"updateTask");
				dialogLoading.cancel();
				MLog.i("LoginActivity", "UserInfoTask-onFailed-"+e.toString());
			}

			@Override
			public void onFinish(int what) {

			}
		});
	}


	/*
	各卷烟品牌前十柱状图
	 */

	private void aboutCigaretteOrderTen() {
		mChart2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Toast.makeText(MainApplication.getInstance(), "各卷烟品牌前十", Toast.LENGTH_SHORT).show();
			}
		});
		mChart2.setDrawBarShadow(false);
		mChart2.setDrawValueAboveBar(true);
		mChart2.getDescription().setEnabled(false);

		mChart2.setPinchZoom(true);

		// 关闭放大效果
		mChart2.setScaleEnabled(false);

		mChart2.setDrawGridBackground(false);

		// The same axis gets -0.2 a few lines below; that later value is the one in effect.
		mChart2.getAxisLeft().setAxisMinimum(-0.0f);

		YAxis leftAxis = mChart2.getAxisLeft();
		leftAxis.setDrawAxisLine(true);
		leftAxis.setDrawGridLines(true);
		leftAxis.setAxisMinimum(-0.2f);

		YAxis rightAxis = mChart2.getAxisRight();
		rightAxis.setDrawAxisLine(true);
		rightAxis.setDrawGridLines(true);
		rightAxis.setAxisMinimum(-0.2f);

		Legend l = mChart2.getLegend();
		l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
		l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
		l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
		l.setDrawInside(false);
		l.setFormSize(8f);
		l.setXEntrySpace(4f);

		ArrayList<BarEntry> values = new ArrayList<BarEntry>();
		// Sorting happens before the entries are built, so bar index i and the label that the
		// formatter reads at index i refer to the same map.
		Collections.sort(CigaretteOrderTen, comparato);
		for (int i= 0; i < CigaretteOrderTen.size(); i++) {
			HashMap<String, String> map  = CigaretteOrderTen.get(i);
			// Each bar's x is its position after sorting and its y is the parsed "rnumber"; a
			// value that is not numeric throws and aborts the chart update.
			values.add(new BarEntry(i, Float.parseFloat(map.get("rnumber").toString().trim())));
		}

		XAxis xAxis = mChart2.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setAvoidFirstLastClipping(false);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(true);
		// With n rows, bars sit at x 0 to n-1, and the axis runs up to n.
		xAxis.setAxisMaximum(CigaretteOrderTen.size());
		xAxis.setLabelCount(CigaretteOrderTen.size(),false);
		xAxis.setValueFormatter(new IAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				// Positions below the list size get that row's "rcrade" label; for example, with 3
				// rows, value 2 gives row 2's label and value 3 gives "".
				if(CigaretteOrderTen.size() > value ){
					return CigaretteOrderTen.get((int)value % CigaretteOrderTen.size()).get("rcrade");
				}
				return "";

			}

		});

		BarDataSet set1;

		// On later refreshes the existing dataset is reused: its values are swapped and the chart
		// is notified, so the color and bar width set in the else branch carry over.
		if (mChart2.getData() != null && mChart2.getData().getDataSetCount() > 0) {
			set1 = (BarDataSet) mChart2.getData().getDataSetByIndex(0);
			set1.setValues(values);
			mChart2.getData().notifyDataChanged();
			mChart2.notifyDataSetChanged();

		} else {
			set1 = new BarDataSet(values, "各卷烟品牌前十");
			set1.setColor(Color.rgb(57,177,122));

			BarData data = new BarData(set1);
			data.setBarWidth(barWidth);
			mChart2.setData(data);
		}
		mChart2.setFitBars(false);
		mChart2.animateY(2500);
		// getData is non-null here because both branches above either find or set chart data.
		mChart2.getData().setHighlightEnabled(false);

	}

	/**
	 * Maps the NoHttp error type to a matching string resource; the checks run in order and the
	 * first match wins. Types that match none are logged with the caller's tag and shown as the
	 * generic unknown error.
	 */
	public void exceptionMsg(Exception e,String type){

		if(e instanceof NetworkError){// 网络不好
			Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network,Toast.LENGTH_SHORT).show();
		}else if(e instanceof TimeoutError){// 请求超时
			Toast.makeText(MainApplication.getInstance(), R.string.error_timeout,Toast.LENGTH_SHORT).show();
		}else if(e instanceof UnKnownHostError){// 找不到服务器
			Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server,Toast.LENGTH_SHORT).show();
		}else if(e instanceof URLError){// URL是错的
			Toast.makeText(MainApplication.getInstance(), R.string.error_url_error,Toast.LENGTH_SHORT).show();
		}else if(e instanceof NotFoundCacheError){

			Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache,Toast.LENGTH_SHORT).show();
		}else if(e instanceof ProtocolException){
			Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法",Toast.LENGTH_SHORT).show();
		}else{
			MLog.i("LoginActivity", "UserInfoTask--" + e.toString()+ "---"+ type);
			Toast.makeText(MainApplication.getInstance(), R.string.error_unknow,Toast.LENGTH_SHORT).show();
		}
	}
}
