/*
 * Shows a paged, searchable list of license records from the server, with a header holding a
 * region filter and a year picker that each open as a popup. At view creation it reads session and
 * province from the first stored Login row, requests the region tree once through KuaiDi02Task,
 * and triggers a refresh that loads page 1 through selectdoubtexpressTask1; each load-more asks
 * for the next page and appends to the list the adapter shows. Both requests are signed the same
 * way and queued on the host ZQFragmentActivity's requestQueue, so the fragment has to live in
 * that activity. The region popup depends on mainList and mChildrenListLists being filled in step
 * by the region response, and a pick there sets source_city and source_area for the next list
 * request.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahXuKeZhengAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XuKeZhengTabActivity_1;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ZQFragmentActivity;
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
 * Implements Laziable so a LazyFragmentPagerAdapter can hold it, and LoadingListener so the
 * XRecyclerView calls onRefresh on pull-down and onLoadMore at the list end.
 */
@SuppressLint("ValidFragment")
public class XuKeZheng01Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {
	private DaoSession daoSession;
	/**
	 * Used to read the stored login at view creation and to delete every login row when either
	 * request returns code 306.
	 */
	private LoginDao loginDao;
	private View v;
	private XRecyclerView recyclerView;
	/**
	 * Built over the same list instance as the field list, so records added by the response
	 * handler appear once notifyDataSetChanged runs.
	 */
	private SercahXuKeZhengAdapter sheetAdapter;
	private LinearLayoutManager mLayoutManager;
	private String msgInfo = "";
	/**
	 * One map per record, keyed by the server field names, with every value trimmed; cleared only
	 * when a page-1 response with code 200 arrives.
	 */
	private List<HashMap<String, String>> list;
	private HkDialogLoading dialogLoading;
	/**
	 * One-based page number sent as "page"; load-more raises it before the request and a failed or
	 * non-200 response lowers it again, but never below 1.
	 */
	private int page = 1;
	/**
	 * Both stay empty when no Login row exists, and are then sent as empty strings in every
	 * request.
	 */
	private String session = "";
	private String province = "";
	private List<Login> zm_userList = new ArrayList<Login>();
	/**
	 * Cast from getActivity at view creation; both requests are added to its requestQueue, so
	 * another host activity would throw ClassCastException there.
	 */
	private ZQFragmentActivity xuKeZhengTabActivity;
	/**
	 * Stores the search text before any view exists; onCreateView passes it to the adapter and
	 * each list request sends it as "search".
	 */
	public static XuKeZheng01Fragment getInstance(String msgInfo) {
		XuKeZheng01Fragment sf = new XuKeZheng01Fragment();
		sf.msgInfo = msgInfo;
		return sf;
	}
	private TextView textView_sousuo, textView_num, textView_page, textView_flag;
	private LinearLayout layout_none,layout_right_close,layout_pop_close;
	private LinearLayout layout_diqu, layout_route;
	private ImageView  img_diqu, img_route;
	private TextView tv_diqu, tv_route;
	private ListView mainlist;
	private ListView morelist;
	private ClassifyMainAdapter mainAdapter;
	private ClassifyMoreAdapter moreAdapter;
	/**
	 * Left-hand rows of the region popup; the entry at index i is paired with the child list at
	 * the same index of mChildrenListLists.
	 */
	private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();
	/**
	 * Holds the last child row picked in the region popup; its "area" value becomes the header
	 * text and source_area.
	 */
	private HashMap<String, Object> mParentLists = new HashMap<String, Object>();
	private PopupWindow popLeft,popRight;
	private View layoutLeft,layoutRight;
	private RecyclerView recyclerView1;
	/**
	 * Right-hand rows per left-hand entry; each inner list starts with a row naming the province
	 * or city itself, followed by one row per company.
	 */
	private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<List<Map<String, Object>>>();
	private zhipai1Adapter adapter;
	/**
	 * Ten year rows for the year popup; "diming" holds the year and "flag" is "1" only on the
	 * selected row.
	 */
	private List<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();
	/**
	 * Mirror whether the region popup (diquflag) and year popup (diquflag1) are closed: "true"
	 * after a close, "false" after an open; they are only logged.
	 */
	private String diquflag = "true";
	private String diquflag1 = "true";
    /**
     * Records per page, sent as "num" and used as the divisor for the page count.
     */
    private int loadCount = 15;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_xukezheng, null);
		
		dialogLoading = new HkDialogLoading(getActivity());
		xuKeZhengTabActivity = ((ZQFragmentActivity) getActivity());
		daoSession = GreenDaoManager.getInstance().getSession();
		loginDao = daoSession.getLoginDao();
		zm_userList = loginDao.queryBuilder().list();
		// The session and province from the first row must be read before KuaiDi02Task runs, since
		// that request sends both.
		if (zm_userList.size() > 0) {
			session = zm_userList.get(0).getmSession();
			province = zm_userList.get(0).getRole_province();
		}
		layout_none = (LinearLayout) v.findViewById(R.id.layout_none);
		textView_flag = (TextView) v.findViewById(R.id.textView_flag);
		textView_sousuo = (TextView) v.findViewById(R.id.textView_sousuo);
		 list = new ArrayList<HashMap<String, String>>();
		recyclerView = (XRecyclerView) v.findViewById(R.id.srv_test);
		// Asynchronous; the region popup cannot open until its response has filled
		// mChildrenListLists.
		KuaiDi02Task();
		recyclerView.setFocusable(false);
		recyclerView.setNestedScrollingEnabled(false);
		mLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.addItemDecoration(new MyDecoration(getActivity(), LinearLayoutManager.VERTICAL,
				Color.parseColor("#EEF1F3"),1)); // 添加分割线
		recyclerView.setLayoutManager(mLayoutManager);
		// The header layout carries the filter bars and the count labels that the list response
		// writes to.
		View myTableLayout = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xukezheng_header,
				(ViewGroup) v.findViewById(android.R.id.content),true);
		layout_route = (LinearLayout) myTableLayout.findViewById(R.id.layout_route);
		tv_route = (TextView) myTableLayout.findViewById(R.id.tv_route);
		img_route = (ImageView) myTableLayout .findViewById(R.id.img_route);
		// Toggles the year popup; an open region popup is dismissed first so at most one popup
		// shows.
		layout_route.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 弹窗（右侧）
				MLog.i("diquflag1",diquflag1);
				if (popLeft != null) {
					popLeft.dismiss();
				}
				if (popRight != null && popRight.isShowing()) {
					popRight.dismiss();
					img_route.setImageResource(R.drawable.pa);
					diquflag1 = "true";
				} else {
					// Below Android N the popup drops from the anchor; from N on it is placed at x
					// 0 and at the anchor's bottom edge in screen coordinates, as also done in
					// popLeft.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
						popRight.showAsDropDown(v);
					} else {
						int[] a = new int[2];
						v.getLocationOnScreen(a);
						int x = a[0];//获取点击View相对屏幕的坐标，以获取X为例
						int y = a[1];//获取点击View相对屏幕的坐标，以获取Y为例
						popRight.showAtLocation(v, Gravity.NO_GRAVITY, 0, y+v.getHeight());
					}
					img_route.setImageResource(R.drawable.p7);
					diquflag1 = "false";
				}
			}
		});
		// Builds popRight before the user can tap layout_route, so the else branch above finds it
		// non-null.
		popRight();
		layout_diqu = (LinearLayout) myTableLayout.findViewById(R.id.layout_diqu);
		tv_diqu = (TextView) myTableLayout.findViewById(R.id.tv_diqu);
		img_diqu = (ImageView) myTableLayout.findViewById(R.id.img_diqu);
		//弹窗
		layout_diqu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses the year popup first, then toggles the region popup; popLeft is
				// rebuilt on every open.
				if (popRight != null) {
					popRight.dismiss();
				}
				MLog.i("diquflag",diquflag);
				if (popLeft != null && popLeft.isShowing()) {
					popLeft.dismiss();
					img_diqu.setImageResource(R.drawable.pa);
					diquflag = "true";
				} else if (!mChildrenListLists.isEmpty()) {
					popLeft(v);
					img_diqu.setImageResource(R.drawable.p7);
					diquflag = "false";
				}
			}
		});
		textView_sousuo = (TextView) myTableLayout.findViewById(R.id.textView_sousuo);
		textView_num = (TextView) myTableLayout.findViewById(R.id.textView_num);
		textView_page = (TextView) myTableLayout.findViewById(R.id.textView_page);
		textView_flag = (TextView) myTableLayout.findViewById(R.id.textView_flag);
		recyclerView.addHeaderView(myTableLayout);//之前写的布局也添加进来
		// The listener must be set before refresh() below, so the refresh reaches onRefresh and
		// loads page 1.
		recyclerView.setLoadingListener(this);
		recyclerView.setFocusableInTouchMode(false);
		sheetAdapter = new SercahXuKeZhengAdapter(list, msgInfo, getActivity());
		recyclerView.setAdapter(sheetAdapter);
		// Starts the pull-to-refresh, which calls onRefresh and sends the first list request.
		recyclerView.refresh();
		sheetAdapter.setOnRecyclerViewItemListener(new SercahXuKeZhengAdapter.OnRecyclerViewItemListener() {
			@Override
			public void onItemClickListener(View view, int position) {
				// 位置减去列表前的两个头部
				Intent intent = new Intent(getActivity(), XuKeZhengTabActivity_1.class);
				intent.putExtra("license", list.get(position-2).get("license").toString()
						.trim());
				intent.putExtra("id", list.get(position-2).get("id").toString()
						.trim());
				intent.putExtra("img_base64", list.get(position-2).get("img_base64").toString()
						.trim());
				intent.putExtra("name", list.get(position-2).get("name").toString()
						.trim());

				intent.putExtra("card_type", list.get(position-2).get("card_type").toString()
						.trim());
				intent.putExtra("card_address", list.get(position-2).get("card_address").toString()
						.trim());
				intent.putExtra("card_number", list.get(position-2).get("card_number").toString()
						.trim());
				intent.putExtra("contact_name", list.get(position-2).get("contact_name").toString()
						.trim());
				intent.putExtra("contact_tel", list.get(position-2).get("contact_tel").toString()
						.trim());
				intent.putExtra("contact_address", list.get(position-2).get("contact_address").toString()
						.trim());
				intent.putExtra("special_class", list.get(position-2).get("special_class").toString()
						.trim());
				// The detail screen gets eleven of the record's fields; customer, manager,
				// address, area, source_city, source_area, mapx and mapy stay in the list row
				// only.
				startActivity(intent);
			}
		});
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Replaces the search text and refreshes, so page 1 is requested again with the new "search"
	 * value and the old rows are dropped on success.
	 */
	public void onAnJianMsg(String msgInfo) {
		this.msgInfo = msgInfo;
		recyclerView.refresh();
	}


	@Override
	public void onRefresh() {
		// Resetting to 1 makes the success handler clear the list before appending; the refresh
		// indicator is closed at once, not when the response arrives.
		page = 1;
		selectdoubtexpressTask1();
		sheetAdapter.setMsgInfo(msgInfo);
		sheetAdapter.notifyDataSetChanged();
		recyclerView.refreshComplete();
	}

	@Override
	public void onLoadMore() {
		// A failed or non-200 response lowers page again, so the next load-more retries the same
		// page.
		page += 1;
		selectdoubtexpressTask1();
		recyclerView.loadMoreComplete();
		sheetAdapter.notifyDataSetChanged();
		recyclerView.refreshComplete();
	}

	/**
	 * Region filters sent with each list request; both are emptied when the province-wide row is
	 * picked, and source_area is emptied when the city's own row is picked.
	 */
	private String source_city = "";
	private String source_area = "";
	private String shuzi = "";
	private String flag = "1";

	private void selectdoubtexpressTask1() {
		// Unix time in seconds; it is sent as check_app_time and also goes into the checksum, so
		// both must use the same value.
		String check_app_time = "" + System.currentTimeMillis() / 1000;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("search", msgInfo);
		paramsMap.put("type", "1");
		paramsMap.put("page", page+"");
		paramsMap.put("data_type", "1");
		paramsMap.put("source_city", source_city+"");
		paramsMap.put("source_area", source_area+"");
		paramsMap.put("num", loadCount+"");
		paramsMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
		paramsMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
		paramsMap.put("session", session);
		String appData = ConvertJson.simpleMapToJsonStr(paramsMap);
		AppConfig config = AppConfig.getInstance();
		// The list comes from the search base URL with the "list_datas" path appended.
		String url = config.getSerachUrl()+"list_datas";
		String urls = url ;
		MLog.i("1111", urls);
		Request<String> request = NoHttp.createStringRequest(urls, RequestMethod.GET);
		// 添加请求参数
		request.add("app_data", appData.toString());
		request.add("check_app_time",check_app_time );
		// Checksum is SHA-1 over the app secret, then the MD5 of the exact app_data JSON sent,
		// then the timestamp; changing any of the three parameters without recomputing gives a
		// different value.
		request.add("checksum", Utils.getSha1(AppConfig.getAppSecret()+ MD5Util.toMD5(appData.toString())+ check_app_time ));
		request.add("AppKey",AppConfig.AppKey);
		// When SSLContextUtil returns a context its socket factory is used for HTTPS; otherwise
		// the request keeps NoHttp's default.
		SSLContext sslContext = SSLContextUtil.getSSLContext();
		if(sslContext != null){
			request.setSSLSocketFactory(sslContext.getSocketFactory());
		}
		// Uses what 0, the same id as the region request; the loading dialog opens in onStart and
		// is cancelled on every success, exception and failure path below.
		xuKeZhengTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
			@Override
			public void onStart(int what) {
				dialogLoading.show();
			}
			@Override
			public void onSucceed(int what, Response<String> response) {
				try {
					MLog.i("photoFile", response.get().toString()+"");
					JSONObject jObject = new JSONObject(response.get().toString());
					MLog.i("photoFile", jObject.toString());
					String code = jObject.get("code").toString();
					String message = jObject.get("message").toString();
					if ("200".equals(code)) {
						// Only a fresh first page replaces the rows; later pages append to what is
						// already there.
						if(page==1){
							list.clear();
						}
						JSONObject dataJObject = jObject.getJSONObject("data");
						JSONArray datas = dataJObject.getJSONArray("datas");
						String num = dataJObject.get("num").toString();
						// Shows the active city and area after the fixed prefix; both are empty
						// for a province-wide search.
						textView_sousuo.setText("搜索到"+source_city+source_area);
						if (datas.length() > 0) {
							textView_num.setText(num);
							// Ceiling division: num 31 with loadCount 15 gives (31 + 14) / 15 = 3
							// pages, and num 30 gives 44 / 15 = 2.
							int pageCount = (Integer.parseInt(num) + loadCount - 1) / loadCount;
							textView_page.setText("第" + page + "/" + pageCount + "页");
						}else {
							// An empty later page leaves the count and page labels as they were;
							// only an empty first page shows zero.
							if (page == 1) {
								textView_num.setText("0");
								textView_page.setText("第" + 0 + "/" + 0+ "页");
							}
						}
						textView_flag.setText("条基础信息");
						// An empty page turns off further load-more until a region pick or a new
						// refresh resets it.
						if (datas.length() <= 0) {
							recyclerView.setNoMore(true);
							sheetAdapter.notifyDataSetChanged();
						}
						// Each JSON key below must exist in every record, or get throws and the
						// catch block reports a parse error.
						for (int i = 0; i < datas.length(); i++) {
							JSONObject jJObject = datas.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("license", jJObject.get("license").toString().trim());
							// Fields passed through name show "无" when the server sends null or
							// empty; license, id, img_base64 and the remaining fields keep their
							// raw text.
							map.put("name", name(jJObject.get("name").toString().trim()));
							map.put("card_address", name(jJObject.get("card_address").toString().trim()));
							map.put("img_base64", jJObject.get("img_base64").toString().trim());
							map.put("id", jJObject.get("id").toString().trim());
							map.put("contact_name", name(jJObject.get("contact_name").toString().trim()));
							map.put("contact_tel", name(jJObject.get("contact_tel").toString().trim()));
							map.put("contact_address", name(jJObject.get("contact_address").toString().trim()));
							map.put("card_number", name(jJObject.get("card_number").toString().trim()));
							map.put("special_class", name(jJObject.get("special_class").toString().trim()));
							map.put("card_type", name(jJObject.get("card_type").toString().trim()));
							map.put("customer", jJObject.get("customer").toString().trim());
							map.put("manager", jJObject.get("manager").toString().trim());
							map.put("address", jJObject.get("address").toString().trim());
							map.put("area", jJObject.get("area").toString().trim());
							map.put("source_city", jJObject.get("source_city").toString().trim());
							map.put("source_area", jJObject.get("source_area").toString().trim());
							map.put("mapx", jJObject.get("mapx").toString().trim());
							map.put("mapy", jJObject.get("mapy").toString().trim());
							list.add(map);
						}
						recyclerView.loadMoreComplete();
						sheetAdapter.notifyDataSetChanged();
						// The empty-state layout follows the count label, which reads "0" only
						// after an empty first page or when the server sends num 0.
						if("0".equals(textView_num.getText().toString().trim())){
							layout_none.setVisibility(View.VISIBLE);
						}else {
							layout_none.setVisibility(View.GONE);
						}
					} else {
						// Undoes the page increment from onLoadMore, so the same page is requested
						// next time.
						if (page > 1) {
							page -= 1;
						}
						Util.showToast(MainApplication.getInstance(), message);
						// K500 stops load-more, as an empty page does.
						if("K500".equals(code)){
							recyclerView.setNoMore(true);
							sheetAdapter.notifyDataSetChanged();
						}
						// Code 306 wipes the stored login, opens LoginActivity and finishes the
						// host activity.
						if ("306".equals(code)) {
							loginDao.deleteAll();//清空本地登录数据
							Intent intent = new Intent(getActivity(), LoginActivity.class);
							startActivity(intent);
							getActivity().finish();
						}
						
					}
					dialogLoading.cancel();
				} catch (Exception e) {
					e.printStackTrace();
					dialogLoading.cancel();
					Toast.makeText(MainApplication.getInstance(),"JSON解析错误", Toast.LENGTH_LONG).show();
					recyclerView.refreshComplete();
				}
			}
			@Override
			public void onFailed(int what, Response<String> response) {
				Exception exception = response.getException();
				// Same rollback as for a non-200 code, so a network failure does not skip a page.
				if (page > 1) {
					page--;
				}
				exceptionMsg(exception, "updateTask");
				dialogLoading.cancel();
				MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
			}
			@Override
			public void onFinish(int what) {
			}
		});
	}
	// 空值显示为“无”
	private String name(String info) {
		// org.json turns a JSON null into the text "null" through toString, so that text is
		// treated like a missing value.
		if(info==null||"null".equals(info)||null==info||"".equals(info)){
			info = "无";
		}
		return info;
	}

	// 提示错误信息
	public void exceptionMsg(Exception exception, String string) {
		// Maps each NoHttp error type to its own toast; the string argument is written to the log
		// only in the fallback branch.
		if (exception instanceof NetworkError) {
			Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof TimeoutError) {
			Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof UnKnownHostError) {
			Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof URLError) {
			Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof NotFoundCacheError) {
			Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof ProtocolException) {
			Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
		} else {
			MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + string);
			Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
		}
	}

	// 获取地区
	private void KuaiDi02Task() {
		String check_app_time = "" + System.currentTimeMillis() / 1000;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
		paramsMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
		paramsMap.put("session", session);
		paramsMap.put("province", province);
		String appData = ConvertJson.simpleMapToJsonStr(paramsMap);
		AppConfig config = AppConfig.getInstance();
		// The region tree comes from the general base URL, not the search URL used for the list;
		// it is signed with the same checksum scheme.
		String url = config.getUrl() + "search-search_area_company";
		Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
		// 添加请求参数
		request.add("app_data", appData.toString());
		request.add("AppKey", AppConfig.AppKey);
		request.add("check_app_time", check_app_time);
		request.add("checksum", Utils.getSha1(AppConfig.getAppSecret()+ MD5Util.toMD5(appData.toString())+ check_app_time));
		SSLContext sslContext = SSLContextUtil.getSSLContext();
		if(sslContext != null){
			request.setSSLSocketFactory(sslContext.getSocketFactory());
		}
		xuKeZhengTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
			@Override
			public void onStart(int what) {
			}
			@Override
			public void onSucceed(int what, Response<String> response) {
				try {
					MLog.i("photoFile", response.get().toString()+"");
					JSONObject jObject = new JSONObject(response.get().toString());
					MLog.i("photoFile", jObject.toString());
					String code = jObject.get("code").toString();
					String message = jObject.get("message").toString();
					if ("200".equals(code)) {
						// Here data is an array of objects, each with a "city" name and a
						// comma-separated "company" string.
						JSONArray dataJObject = jObject.getJSONArray("data");
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("img", R.drawable.u288);
						map.put("txt", "全省");
						map.put("cityID", "");
						map.put("id", "");
						// The province-wide "全省" entry always takes index 0, so a city from the
						// array at index i sits at index i + 1 in both lists.
						mainList.add(map);
						List<Map<String, Object>> list2 = new ArrayList<Map<String, Object>>();
						HashMap<String, Object> sMap = new HashMap<String, Object>();
						sMap.put("areaID", "");// 区县ID
						sMap.put("area", "河南省");// 所在城市或区县
						// The child row of the province-wide entry carries flag "sheng" and the
						// area name 河南省, which the child-click handler treats as no filter.
						sMap.put("id", "-1");// 城市ID
						sMap.put("flag", "sheng");
						list2.add(sMap);
						MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
						mChildrenListLists.add(list2);
						
						for (int i = 0; i < dataJObject.length(); i++) {
							JSONObject jJObject = dataJObject.getJSONObject(i);
							HashMap<String, Object> map2 = new HashMap<String, Object>();
							map2.put("img", R.drawable.u288);
							map2.put("txt", jJObject.get("city").toString().trim());
							// cityID and id are the loop index as text, not an id sent by the
							// server.
							map2.put("cityID", i + "");
							map2.put("id", i + "");// 城市ID
							mainList.add(map2);
							List<Map<String, Object>> list1 = new ArrayList<Map<String, Object>>();
							HashMap<String, Object> shiMap = new HashMap<String, Object>();
							shiMap.put("areaID", "");
							shiMap.put("area", jJObject.get("city").toString().trim());
							shiMap.put("id", i + "");
							shiMap.put("flag", "shi");
							list1.add(shiMap);
							String company = jJObject.get("company").toString().trim();
							// split gives one row per company; an empty company string still
							// yields one row with an empty name, since "".split(",") returns one
							// element.
							String[] companys = company.split(",");
							for (int j = 0; j < companys.length; j++) {
								HashMap<String, Object> sMap1 = new HashMap<String, Object>();
								sMap1.put("areaID", j+ "");// 区县ID
								sMap1.put("area", companys[j]);// 区县名称
								sMap1.put("id", j+ "");
								sMap1.put("flag", "xian");
								list1.add(sMap1);
							}
							MLog.i("parentKey","showText :" + mChildrenListLists.toString());
							// Added in the same loop pass as map2, which keeps the two lists
							// aligned index for index.
							mChildrenListLists.add(list1);
						}
					} else {
						// The fixed "2" suffix tells this response's error message apart from the
						// list request's.
						Util.showToast(MainApplication.getInstance(), message+"2");
						if ("306".equals(code)) {
							loginDao.deleteAll();//清空本地登录数据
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
	 * Binds the two lists of a freshly inflated region popup; the left highlight starts at row 0
	 * on every open while source_city keeps the last pick.
	 */
	private void initView(View v) {
		mainlist = (ListView) v.findViewById(R.id.classify_mainlist);
		morelist = (ListView) v.findViewById(R.id.classify_morelist);
		mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
		mainAdapter.setSelectItem(0);
		mainlist.setAdapter(mainAdapter);
		mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Valid because mainList and mChildrenListLists grow in pairs, so the same
				// position selects the matching child list.
				initAdapter(mChildrenListLists.get(position));// 初始化次级菜单
				mainAdapter.setSelectItem(position);
				mainAdapter.notifyDataSetChanged();
				MLog.i("mainlist", mainList.get(position).get("txt").toString().trim()+"--"+mChildrenListLists.get(position).get(0).get("area").toString().trim());
				// Takes the first child row, the province or city itself, as the city filter; for
				// index 0 that is 河南省.
				source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
			}
		});
		mainlist.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				moreAdapter.setSelectItem(position);
				moreAdapter.notifyDataSetChanged();
				// Safe cast because every child row was built as a HashMap in KuaiDi02Task.
				mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position); // 获取该条目的数据
				MLog.i("mainlist", mParentLists.get("area").toString());
				tv_diqu.setText(mParentLists.get("area").toString());
				source_area = mParentLists.get("area").toString();
				// Picking the city's own row, e.g. city "A" then row "A", leaves source_area empty
				// and filters by city alone.
				if(source_city.equals(source_area)){
					source_area = "";
				}
				// Picking the province row, e.g. 河南省, clears both filters so the search covers the
				// whole province.
				if (source_city.equals("河南省") || source_area.equals("河南省")) {
					source_city = "";
					source_area = "";
				}
				
				popLeft.dismiss();
				// Back to page 1 with load-more enabled again, since a previous empty page may
				// have set no-more.
				page = 1;
				recyclerView.setNoMore(false);
				selectdoubtexpressTask1();
			}
		});
	}

	/**
	 * A new adapter is built on each call, so moreAdapter always matches the child list last
	 * shown.
	 */
	private void initAdapter(List<Map<String, Object>> data) {
		moreAdapter = new ClassifyMoreAdapter(getActivity(), data);
		morelist.setAdapter(moreAdapter);
		moreAdapter.notifyDataSetChanged();
	}
	
	
	private void popLeft(View v) {
		// The popup's view is inflated again on each open, so its listeners and adapters are fresh
		// each time.
		layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
		initView(layoutLeft);// 初始化菜单
		mainAdapter.notifyDataSetChanged();// 刷新数据更新
		// popLeft reads index 0 of mChildrenListLists, which only a successful KuaiDi02Task
		// response fills, so the click opens it only once that list has entries.
		initAdapter(mChildrenListLists.get(0));// 初始化次级菜单
		// Fills the screen with a translucent background; the outside-touchable setting lets
		// ACTION_OUTSIDE reach the interceptor below.
		popLeft = new PopupWindow(layoutLeft, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popLeft.setAnimationStyle(R.style.popup_window_anim);
		popLeft.setOutsideTouchable(true);
		popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
		popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			popLeft.showAsDropDown(v);
		} else {
			int[] a = new int[2];
			v.getLocationOnScreen(a);
			int x = a[0];//获取点击View相对屏幕的坐标，以获取X为例
			int y = a[1];//获取点击View相对屏幕的坐标，以获取Y为例
			popLeft.showAtLocation(v, Gravity.NO_GRAVITY, 0, y+v.getHeight());
		}
		// The close bar, an outside touch and a child pick all dismiss the popup; the first two
		// also reset the arrow icon and diquflag.
		layout_pop_close = (LinearLayout) layoutLeft .findViewById(R.id.layout_left_close);
		layout_pop_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popLeft.dismiss();
				img_diqu.setImageResource(R.drawable.pa);
				diquflag = "true";
			}
		});

		// Returning true consumes the outside touch after closing the popup; every other event
		// passes through to the popup.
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

	
	
	/**
	 * Builds the year popup once per view creation and keeps it in popRight, reused by each toggle
	 * in layout_route's listener.
	 */
	private void popRight() {
		layoutRight = getActivity().getLayoutInflater().inflate(
				R.layout.pop_diqumenudate, null);
		Button button_serch=(Button)layoutRight.findViewById(R.id.button_serch);
		button_serch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popRight.dismiss();
				img_route.setImageResource(R.drawable.pa);
				diquflag1 = "true";
			}
		});

		recyclerView1 = (RecyclerView)layoutRight.findViewById(R.id.recycler_view);
		// Shows the years in four columns, so the ten rows fill three lines.
		recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(
				4, StaggeredGridLayoutManager.VERTICAL));
		RecycleItemClickListener recycleItemClickListener = new RecycleItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Single selection: every row is reset to "0", then only the tapped one is set to
				// "1" before the grid redraws.
				for (int i = 0; i < productList.size(); i++) {
					productList.get(i).put("flag", "0");
				}
				productList.get(position).put("flag", "1");
				adapter.notifyDataSetChanged();
			}
		};
		  int year = DateUtils.getYear();
		    // Years count down from DateUtils.getYear(): for a year Y the rows are Y, Y-1, and so
		    // on down to Y-9.
		    for (int i = 0; i < 10; i++) {
		    	HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", "1");
				map.put("flag", "0");
				map.put("diming", (year-i)+"");
				productList.add(map);
			}
		adapter = new zhipai1Adapter(getActivity(), productList,
				recycleItemClickListener);
		recyclerView1.setAdapter(adapter);
		recyclerView1.setFocusable(false);
		recyclerView1.setNestedScrollingEnabled(false);
		recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));

		// Unlike popLeft, this popup is created once and only shown or dismissed afterwards.
		popRight = new PopupWindow(layoutRight, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popRight.setAnimationStyle(R.style.popup_window_anim);
		popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
		popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		layout_right_close = (LinearLayout) layoutRight .findViewById(R.id.layout_right_close);
		layout_right_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popRight.dismiss();
				img_route.setImageResource(R.drawable.pa);
				diquflag1 = "true";
			}
		});
		
		// Closes on an outside touch and resets the arrow icon and diquflag1, matching the close
		// bar and the search button.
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
