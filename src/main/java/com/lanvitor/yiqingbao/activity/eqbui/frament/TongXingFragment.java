/*
 * Shows a paged list of vehicle pass records found by a remote search for the text passed in
 * through getInstance. onCreateView reads the session from the first stored Login row and sets up
 * a pull-to-refresh / load-more list. The list's callbacks set page and call
 * selectdoubtexpressTask, which sends a signed GET request. Its success callback turns the JSON
 * into HashMap rows in the shared list that the adapter shows. Clicking an item sends that row's
 * fields to a detail screen, and exceptionMsg turns network failures into toasts.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hzw.srecyclerview.SRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahTongXingAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CarNumberListDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.SerchShenActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.squareup.picasso.Picasso;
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
public class TongXingFragment extends Fragment {
	/**
	 * Replaced in onCreateView by every stored Login row, but only the first row is ever read.
	 */
	private List< Login > zm_userList = new ArrayList<>();//用户表
	private DaoSession daoSession;
	private LoginDao loginDao;

	private SRecyclerView recyclerView;
	private View rootView;
	private LinearLayout layout_flag, layout_none;
	private SercahTongXingAdapter sheetAdapter;
	private ImageView emptyView;
	private String msgInfo;
	private TextView textView_num, textView_flag, textView_page;

	/**
	 * One-based page of results; refresh resets it to 1, load-more adds 1, and onFailed steps it
	 * back when above 1 so the next load-more asks for the same page again.
	 */
	private int page = 1;//数据列表分页
	/**
	 * Stays an empty string when no Login row is stored; sent as the "session" field of every
	 * request.
	 */
	private String session = "";
	private String role = "";
	/**
	 * Rows shared by the adapter, the response parser and the click handler; a page-1 success
	 * clears it, and later pages append to it.
	 */
	private List< HashMap< String, String > > list;
	private RequestQueue requestQueue;
	/**
	 * Set by casting the host activity, so this fragment must be hosted by SerchShenActivity; it
	 * supplies the total record count shown above the list.
	 */
	private SerchShenActivity serchShenActivity;

	/**
	 * msgInfo is both set on the instance and saved in the arguments bundle, so onCreate can
	 * restore it when the system recreates the fragment with the no-argument constructor.
	 */
	public static TongXingFragment getInstance(String type, String msgInfo) {
		TongXingFragment sf = new TongXingFragment();
		sf.msgInfo = msgInfo;
		Bundle args = new Bundle();
		args.putString("msgInfo", msgInfo);
		sf.setArguments(args);
		return sf;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			msgInfo = getArguments().getString("msgInfo");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the returned view is kept in rootView for the findViewById
		// calls below.
		rootView = inflater.inflate(R.layout.fr_panjueshu, null);

		requestQueue = MainApplication.getmRequestQueue();
		daoSession = GreenDaoManager.getInstance().getSession();
		layout_none = (LinearLayout) rootView.findViewById(R.id.layout_none);
		loginDao = daoSession.getLoginDao();
		zm_userList = loginDao.queryBuilder().list();
		// With no stored Login row, session and role keep their empty defaults and the request is
		// still sent.
		if (zm_userList.size() > 0) {
			session = zm_userList.get(0).getmSession();
			role = zm_userList.get(0).getRole();
		}
		layout_flag = (LinearLayout) rootView.findViewById(R.id.layout_flag);
		serchShenActivity = (SerchShenActivity) getActivity();
		list = new ArrayList<>();
		recyclerView = (SRecyclerView) rootView.findViewById(R.id.srv_test);
		emptyView = (ImageView) rootView.findViewById(R.id.emptyView);
		textView_num = (TextView) rootView.findViewById(R.id.textView_num);
		textView_flag = (TextView) rootView.findViewById(R.id.textView_flag);
		textView_page = (TextView) rootView.findViewById(R.id.textView_page);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				Picasso picasso = Picasso.with(getActivity());
				// Picasso loads tagged "Profile ListView" run while the list is dragged or idle
				// and are paused in any other scroll state, i.e. while it settles after a fling.
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE) {
					MLog.i("Profile", "1111111111111111");

					picasso.resumeTag("Profile ListView");
				} else {

					MLog.i("Profile", "22222222222222222");
					picasso.pauseTag("Profile ListView");
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});

		recyclerView.setLoadListener(new SRecyclerView.LoadListener() {
			@Override
			public void refresh() {
				// Posts to a Handler created on the UI thread, so the page change and the request
				// start run on the main thread 100 ms later.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						page = 1;
						selectdoubtexpressTask();
					}
				}, 100);
			}

			@Override
			public void loading() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// page is raised before the request; if the request fails, onFailed lowers
						// it again.
						page = page + 1;
						selectdoubtexpressTask();
					}
				}, 100);
			}
		});
		recyclerView.setEmptyView(emptyView);
		sheetAdapter = new SercahTongXingAdapter(getActivity(), list);
		recyclerView.setAdapter(sheetAdapter);
		MLog.i("role", role + "--------");
		// Starts the list's refresh, so the first page is requested through the refresh callback
		// above.
		recyclerView.startRefresh(true);
		layout_flag.setVisibility(View.VISIBLE);

		// The adapter position is one ahead of the index in list, so position 1 reads list.get(0).
		// The keys are the ones filled in onSucceed: "detailsid" holds the record's "id", and
		// "imagePath" is passed on as "imageUrl".
		sheetAdapter.setOnRecyclerViewItemListener(new SercahTongXingAdapter.OnRecyclerViewItemListener() {
			@Override
			public void onItemClickListener(View view, int position) {

				Intent intent = new Intent(getActivity(), CarNumberListDetailActivity.class);
				intent.putExtra("detailsid", list.get(position - 1).get("detailsid").toString().trim());
				intent.putExtra("imageUrl", list.get(position - 1).get("imagePath").toString().trim());
				intent.putExtra("plateNo", list.get(position - 1).get("plateNo").toString().trim());
				intent.putExtra("crossingName", list.get(position - 1).get("crossingName").toString().trim());
				intent.putExtra("laneName", list.get(position - 1).get("laneName").toString().trim());
				intent.putExtra("directionName", list.get(position - 1).get("directionName").toString().trim());
				intent.putExtra("plateTypeName", list.get(position - 1).get("plateTypeName").toString().trim());
				intent.putExtra("spassTime", list.get(position - 1).get("spassTime").toString().trim());
				intent.putExtra("vehicleSpeed", list.get(position - 1).get("vehicleSpeed").toString().trim());
				intent.putExtra("vehicleLen", list.get(position - 1).get("vehicleLen").toString().trim());
				intent.putExtra("plateColorName", list.get(position - 1).get("plateColorName").toString().trim());
				intent.putExtra("vehicleColorName", list.get(position - 1).get("vehicleColorName").toString().trim());
				intent.putExtra("vehicleTypeName", list.get(position - 1).get("vehicleTypeName").toString().trim());
				intent.putExtra("vehicleLogoName", list.get(position - 1).get("vehicleLogoName").toString().trim());
				intent.putExtra("vehicleSubLogoName", list.get(position - 1).get("vehicleSubLogoName").toString().trim());
				intent.putExtra("vehicleModelName", list.get(position - 1).get("vehicleModelName").toString().trim());
				startActivity(intent);
			}
		});
		return rootView;
	}

	/**
	 * Builds the app_data JSON from the search text, a fixed type "3", page, device id, app
	 * version and session. It signs the request with SHA-1 of the app secret, then MD5 of
	 * app_data, then the current time in seconds, and queues it as a GET.
	 */
	private void selectdoubtexpressTask() {
		String time = System.currentTimeMillis() / 1000 + "";

		Map< String, String > appData = new HashMap<>();

		appData.put("search", msgInfo);
		appData.put("type", "3");
		appData.put("page", "" + page + "");
		appData.put("imei", com.lanvitor.yiqingbao.activity.eqbui.utils.Utils.getDeviceId(MainApplication.getInstance()));
		appData.put("version", com.lanvitor.yiqingbao.activity.eqbui.utils.Utils.getVersionNo(MainApplication.getInstance()));
		appData.put("session", session);

		String appDataStr = com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson.simpleMapToJsonStr(appData);
		String url = AppConfig.getInstance().getSerachUrl0()+"search_list";
		MLog.i("1111", appDataStr.toString());
		// The time string, the JSON and the checksum must come from the same values, since the
		// checksum is computed over app_data and check_app_time together.
		Request< String > request = NoHttp.createStringRequest(url, RequestMethod.GET);
		request.add("app_data", appDataStr.toString());
		request.add("check_app_time", time);
		request.add("checksum", com.lanvitor.yiqingbao.activity.eqbui.utils.Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appDataStr.toString()) + time));
		request.add("AppKey", AppConfig.getInstance().AppKey);
		SSLContext sslContext = SSLContextUtil.getSSLContext();
		// A custom socket factory is set only when SSLContextUtil returns a context; otherwise
		// NoHttp's default is used.
		if (sslContext != null) {
			request.setSSLSocketFactory(sslContext.getSocketFactory());
		}

		requestQueue.add(0, request, new OnResponseListener< String >() {
			@Override
			public void onStart(int what) {
			}

			@Override
			public void onSucceed(int what, Response< String > response) {
				// getActivity() is null once the fragment is detached; returning here keeps the
				// code below from touching views or starting activities.
				if (getActivity() == null) {
					return;
				}

				JSONObject jsonObject1, jsonObject;
				try {
					MLog.i("photoFile",response.get().toString());
					jsonObject = new JSONObject(response.get().toString());
					MLog.i("photoFile",jsonObject.toString());
					String s = jsonObject.get("code").toString();
					String ss_message = jsonObject.get("message").toString();
					if ("200".equals(s)) {
						// Clearing only on page 1 makes a refresh replace the rows and a load-more
						// add to them.
						if (page == 1) {
							list.clear();
						}
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						// The total comes from the host activity, not from this response. If it is
						// not numeric, parseInt throws and the catch block below stops further
						// loading.
						String record_count = serchShenActivity.getTotal();
						if (jsonArray.length() > 0) {
							textView_num.setText(record_count);
							//总页数
							int countPage = (Integer.parseInt(record_count)+10-1)/10;
							textView_page.setText("第" + page + "/" + countPage + "页");
							textView_flag.setText("条许可证信息");
						}  else if(page==1){
							textView_num.setText("0");
							textView_page.setText("第" + 0 + "/" + 0 + "页");
						}

						for (int i = 0; i < jsonArray.length(); i++) {
							jsonObject1 = jsonArray.getJSONObject(i);
							HashMap< String, String > map = new HashMap<>();

							// JSONObject.get throws when a key is missing, so one record without
							// any of these fields sends the whole page to the catch block.
							map.put("detailsid", jsonObject1.get("id").toString().trim());
							map.put("plateImagePath", jsonObject1.get("plateImagePath").toString().trim());
							map.put("imagePath", jsonObject1.get("imagePath").toString().trim());
							map.put("plateNo", jsonObject1.get("plateNo").toString().trim());
							map.put("crossingName", jsonObject1.get("crossingName").toString().trim());
							map.put("directionName", jsonObject1.get("directionName").toString().trim());
							map.put("plateTypeName", jsonObject1.get("plateTypeName").toString().trim());
							map.put("vehicleSpeed", jsonObject1.get("vehicleSpeed").toString().trim());
							map.put("spassTime", jsonObject1.get("spassTime").toString().trim());
							map.put("laneName", jsonObject1.get("laneName").toString().trim());
							map.put("vehicleSpeed", jsonObject1.get("vehicleSpeed").toString().trim());
							map.put("vehicleLen", jsonObject1.get("vehicleLen").toString().trim());
							map.put("plateColorName", jsonObject1.get("plateColorName").toString().trim());
							map.put("vehicleColorName", jsonObject1.get("vehicleColorName").toString().trim());
							map.put("vehicleTypeName", jsonObject1.get("vehicleTypeName").toString().trim());
							map.put("vehicleLogoName", jsonObject1.get("vehicleLogoName").toString().trim());
							map.put("vehicleSubLogoName", jsonObject1.get("vehicleSubLogoName").toString().trim());
							map.put("vehicleModelName", jsonObject1.get("vehicleModelName").toString().trim());
							map.put("source_province", jsonObject1.get("source_province").toString().trim());
							map.put("source_city", jsonObject1.get("source_city").toString().trim());
							map.put("source_area", jsonObject1.get("source_area").toString().trim());
							// Uses the first 16 characters of spassTime; a shorter value makes
							// substring throw, which is also handled by the catch block.
							map.put("contact", "车辆" + jsonObject1.get("plateNo").toString().trim() + "于" + (jsonObject1.get("spassTime").toString().trim()).substring(0, 16) + "分在" + jsonObject1.get("crossingName").toString().trim() + jsonObject1.get("directionName").toString().trim() + "行驶");

							list.add(map);
						}
						MLog.i("ceshi", "car");
						sheetAdapter.notifyDataSetChanged();

						// An empty data array marks the end of the results; otherwise the refresh
						// or load indicator is just closed.
						if (jsonArray.length() <= 0) {
							recyclerView.loadNoMoreData();
						} else {
							recyclerView.refreshComplete();
						}
					} else {
						// For any code other than "200", the server's message is shown. "K500" is
						// treated as the end of the data. "306" deletes all stored Login rows,
						// opens the login screen and finishes the host activity.
						Util.showToast(getActivity(), ss_message);
						recyclerView.refreshComplete();
						if ("K500".equals(s)) {
							sheetAdapter.notifyDataSetChanged();
							recyclerView.loadNoMoreData();
						}
						if ("306".equals(s)) {
							loginDao.deleteAll();
							Intent intent = new Intent(getActivity(), LoginActivity.class);
							startActivity(intent);
							getActivity().finish();
						}
					}
				} catch (Exception e) {
					// Any parse or lookup error refreshes the adapter with what is already in list
					// and stops further load-more attempts.
					e.printStackTrace();
					sheetAdapter.notifyDataSetChanged();
					recyclerView.loadNoMoreData();
					Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailed(int what, Response< String > response) {
				// Undoing the page increment lets a retried load-more ask for the page that
				// failed; a failed refresh keeps page at 1.
				Exception exception = response.getException();
				if (page > 1) {
					page = page - 1;
				}
				recyclerView.refreshComplete();
				exceptionMsg(exception, "updateTask");
				MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
			}

			@Override
			public void onFinish(int what) {

			}
		});
	}

	/**
	 * 解析异常
	 */
	public void exceptionMsg(Exception exception, String methodName) {
		if (getActivity() == null) {
			return;
		}
		// Checks the exception type in this order and shows the first matching message. Anything
		// unmatched is logged with methodName and shown as an unknown error; the early return
		// above skips all of this once the fragment is detached.
		if (exception instanceof NetworkError) {// 网络不好
			Toast.makeText(getActivity(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof TimeoutError) {// 请求超时
			Toast.makeText(getActivity(), R.string.error_timeout, Toast.LENGTH_SHORT).show();

		} else if (exception instanceof UnKnownHostError) {// 找不到服务器
			Toast.makeText(getActivity(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();

		} else if (exception instanceof URLError) {// URL是错的
			Toast.makeText(getActivity(), R.string.error_url_error, Toast.LENGTH_SHORT).show();

		} else if (exception instanceof NotFoundCacheError) {
			Toast.makeText(getActivity(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();

		} else if (exception instanceof ProtocolException) {
			Toast.makeText(getActivity(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();

		} else {
			MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + methodName);
			Toast.makeText(getActivity(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
		}
	}

}
