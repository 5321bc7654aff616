/*
 * Searches records by keyword and region through a signed HTTP request and shows the results, page
 * by page, in an XRecyclerView with a summary header. Tapping a row opens
 * XuKeZhengDetail01Activity. On creation it reads the session and province from the first stored
 * login row, queues a request for the city and district list that fills the parallel mainList and
 * mChildrenListLists, builds the year filter popup, and starts a refresh. Refresh, load-more,
 * onAnJianMsg and a district pick all end in selectdoubtexpressTask2, which reads the shared
 * msgInfo, page, source_city and source_area fields and replaces or extends list. Both requests go
 * through the host ZQFragmentActivity's requestQueue, so results arrive in callbacks after the
 * calling method has returned.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahXuKeZhengAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XuKeZhengDetail01Activity;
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

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Laziable so a LazyFragmentPagerAdapter can hold it, and LoadingListener so the
 * XRecyclerView's pull-to-refresh and load-more gestures call onRefresh and onLoadMore.
 */
@SuppressLint("ValidFragment")
public class XuKeZheng02Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener
{

	/**
	 * Kept as a field so both response handlers can delete every stored login when the server
	 * answers with code 306.
	 */
	private DaoSession daoSession;
	private LoginDao loginDao;

	private View v;

	private HkDialogLoading dialogLoading;

	/**
	 * Search keyword sent as the "search" parameter; set by getInstance before the view exists, or
	 * by onAnJianMsg later.
	 */
	private String msgInfo = "";
	/**
	 * 1-based result page; onLoadMore raises it before requesting, and the error and failure paths
	 * lower it back by one while it is above 1.
	 */
	private int page = 1;
	/**
	 * Filled from the first stored Login in onCreateView and sent with every request; both stay
	 * empty strings when no login row exists.
	 */
	private String session = "";
	private String province = "";

	private TextView textView_num;
	private TextView textView_page;
	private TextView textView_flag;
	private LinearLayout layout_none;
	private XRecyclerView recyclerView;
	/**
	 * One map per result row, read by sheetAdapter and by the row click handler; it is cleared
	 * only when a page-1 search succeeds, so later pages are appended.
	 */
	private List<HashMap<String, String>> list;
	private LinearLayoutManager mLayoutManager;// 线性布局管理器

	private SercahXuKeZhengAdapter sheetAdapter;
	private ZQFragmentActivity xuKeZhengTabActivity;
	private ImageView iv_fanhui;

	/**
	 * Creates the fragment with its first search keyword, which the initial refresh in
	 * onCreateView sends.
	 */
	public static XuKeZheng02Fragment getInstance(String msgInfo)
	{
		XuKeZheng02Fragment sf = new XuKeZheng02Fragment();
		sf.msgInfo = msgInfo;
		return sf;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		// The root view is inflated without a parent, and all list views below are looked up from
		// it.
		v = inflater.inflate(R.layout.fragment_xukezheng, null);
		dialogLoading = new HkDialogLoading(getActivity());
		// The host must be a ZQFragmentActivity, because both requests are queued on its
		// requestQueue; any other host makes this cast throw.
		xuKeZhengTabActivity = (ZQFragmentActivity) getActivity();

		// 查询登陆用户
		daoSession = GreenDaoManager.getInstance().getSession();
		loginDao = daoSession.getLoginDao();
		// Reads all stored logins; only the first row is used.
		zm_userList = loginDao.queryBuilder().list();

		if (zm_userList.size() > 0)
		{
			session = zm_userList.get(0).getmSession();
			province = zm_userList.get(0).getRole_province();

		}

		textView_flag = (TextView) v.findViewById(R.id.textView_flag);
		textView_sousuo = (TextView) v.findViewById(R.id.textView_sousuo);
		list = new ArrayList<>();
		recyclerView = (XRecyclerView) v.findViewById(R.id.srv_test);
		layout_none = (LinearLayout) v.findViewById(R.id.layout_none);

		// Queued after session and province are read, because it sends both; the region lists it
		// fills are used only after a later tap on the region selector.
		KuaiDi02Task();


		recyclerView.setFocusable(false);
		recyclerView.setNestedScrollingEnabled(false);
		mLayoutManager = new LinearLayoutManager(getActivity());

		// Adds a fully transparent divider, so rows are spaced apart but no line is drawn.
		recyclerView.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#00000000"), 0));
		recyclerView.setLayoutManager(mLayoutManager);
		// Summary header with the two filter buttons and the result counters; it is added to the
		// list below, so these views scroll with the rows.
		View header = LayoutInflater.from(getActivity())
				.inflate(R.layout.fragment_xukezheng_header, (ViewGroup) v.findViewById(android.R.id.content), true);

		layout_route = (LinearLayout) header.findViewById(R.id.layout_route);
		tv_route = (TextView) header.findViewById(R.id.tv_route);
		img_route = (ImageView) header.findViewById(R.id.img_route);
		// Toggles the year filter popup; popRight is built at the end of this method before any
		// tap can arrive, so the show branch can use it.
		layout_route.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				MLog.i("diquflag1", diquflag1);
				// Closes the region popup first so that only one popup is open at a time.
				if (popLeft != null)
				{
					popLeft.dismiss();
				}
				// diquflag1 "true" with the pa icon means closed, and "false" with the p7 icon
				// means open; every close path resets both.
				if (popRight != null && popRight.isShowing())
				{
					popRight.dismiss();
					img_route.setImageResource(R.drawable.pa);
					diquflag1 = "true";
				} else
				{
					// Below Android N the popup is dropped under the anchor; from N on it is
					// placed at screen x 0 and at the anchor's bottom edge, taken from
					// getLocationOnScreen plus the anchor height.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
					{
						popRight.showAsDropDown(view);
					} else
					{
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

		// Builds the year filter popup once for this view; the toggle above only shows and
		// dismisses it.
		popRight();

		layout_diqu = (LinearLayout) header.findViewById(R.id.layout_diqu);
		tv_diqu = (TextView) header.findViewById(R.id.tv_diqu);
		img_diqu = (ImageView) header.findViewById(R.id.img_diqu);
		// Toggles the region popup with the same closed/open flag and icon scheme as the year
		// filter, using diquflag.
		layout_diqu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (popRight != null)
				{
					popRight.dismiss();
				}

				MLog.i("diquflag", diquflag);
				if (popLeft != null && popLeft.isShowing())
				{
					popLeft.dismiss();
					img_diqu.setImageResource(R.drawable.pa);
					diquflag = "true";
				} else if (!mChildrenListLists.isEmpty())
				{
					popLeft(view);
					img_diqu.setImageResource(R.drawable.p7);
					diquflag = "false";
				}
			}
		});


		// These lookups point the summary fields at the header's views, which the search response
		// fills.
		textView_sousuo = (TextView) header.findViewById(R.id.textView_sousuo);

		textView_num = (TextView) header.findViewById(R.id.textView_num);

		textView_page = (TextView) header.findViewById(R.id.textView_page);

		textView_flag = (TextView) header.findViewById(R.id.textView_flag);

		recyclerView.addHeaderView(header);


		// The listener and adapter must be set before refresh() below, because onRefresh uses
		// sheetAdapter.
		recyclerView.setLoadingListener(this);
		recyclerView.setFocusableInTouchMode(false);

		sheetAdapter = new SercahXuKeZhengAdapter(list, msgInfo, getActivity());
		recyclerView.setAdapter(sheetAdapter);

		// Starts a refresh, which calls onRefresh to load page 1 with the current keyword.
		recyclerView.refresh();


		sheetAdapter.setOnRecyclerViewItemListener(new SercahXuKeZhengAdapter.OnRecyclerViewItemListener()
		{
			@Override
			public void onItemClickListener(View v, int position)
			{
				Intent intent = new Intent(getActivity(), XuKeZhengDetail01Activity.class);
				// The position passed to the listener is two above the matching index in list, so
				// every extra is read from entry position - 2; each key must exist in the row map,
				// or toString throws.
				intent.putExtra("license", list.get(position - 2).get("license").toString().trim());
				intent.putExtra("id", list.get(position - 2).get("id").toString().trim());
				intent.putExtra("img_base64", list.get(position - 2).get("img_base64").toString().trim());
				intent.putExtra("name", list.get(position - 2).get("name").toString().trim());
				intent.putExtra("card_type", list.get(position - 2).get("card_type").toString().trim());
				intent.putExtra("card_address", list.get(position - 2).get("card_address").toString().trim());
				intent.putExtra("card_number", list.get(position - 2).get("card_number").toString().trim());
				intent.putExtra("contact_name", list.get(position - 2).get("contact_name").toString().trim());
				intent.putExtra("contact_tel", list.get(position - 2).get("contact_tel").toString().trim());
				intent.putExtra("contact_address", list.get(position - 2).get("contact_address").toString().trim());
				intent.putExtra("special_class", list.get(position - 2).get("special_class").toString().trim());

				startActivity(intent);
			}
		});

		return v;
	}

	@Override
	public void onResume()
	{
		super.onResume();

	}

	/**
	 * Replaces the keyword and reloads from page 1 through onRefresh; it needs onCreateView to
	 * have run, since recyclerView is set there.
	 */
	public void onAnJianMsg(String msgInfo)
	{
		this.msgInfo = msgInfo;
		recyclerView.refresh();

	}

	@Override
	public void onRefresh()
	{
		// Resetting page to 1 makes the success handler clear list, so the new results replace the
		// old ones.
		page = 1;
		selectdoubtexpressTask2();
		// The request runs asynchronously, so this notify and refreshComplete run before the
		// response; the success handler notifies again once rows arrive.
		sheetAdapter.notifyDataSetChanged();
		recyclerView.refreshComplete();

	}

	@Override
	public void onLoadMore()
	{

		// Advances to the next page before the request; if the server reports an error or the
		// request fails, page is lowered back so the same page is asked for again.
		page++;
		selectdoubtexpressTask2();

		recyclerView.loadMoreComplete();
		sheetAdapter.notifyDataSetChanged();
		recyclerView.refreshComplete();

	}

	/**
	 * 按照关键词   搜索营业执照
	 */
	private void selectdoubtexpressTask2()
	{

		// Timestamp in whole seconds; the same string is sent as check_app_time and hashed into
		// the checksum, so the two must match.
		String timestamp = System.currentTimeMillis() / 1000 + "";
		Map<String, String> map = new HashMap<>();
		map.put("search", msgInfo);//关键词
		map.put("type", "1");
		map.put("page", page + "");
		map.put("data_type", "3");
		// Both are empty until a district is picked, and are emptied again when 河南省 is picked.
		map.put("source_city", source_city + "");
		map.put("source_area", source_area + "");
		// Page size: loadCount (15) rows per page, also used below to count pages.
		map.put("num", loadCount + "");
		map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
		map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
		map.put("session", session);

		String app_data = "";

		// All search parameters travel as one JSON string in app_data, and the checksum is
		// computed over that string.
		app_data = ConvertJson.simpleMapToJsonStr(map);

		AppConfig appConfig = AppConfig.getInstance();
		String url1 = appConfig.getSerachUrl() + "list_datas";
		MLog.i("1111", url1 + "--" + app_data.toString());
		Request<String> request = NoHttp.createStringRequest(url1, RequestMethod.GET);
		request.add("app_data", app_data.toString());
		request.add("check_app_time", timestamp);

		appConfig = AppConfig.getInstance();
		// Signature built by passing the app secret, the MD5 of app_data and the timestamp, joined
		// in that order, to Utils.getSha1.
		request.add("checksum", Utils.getSha1(appConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + timestamp));
		appConfig = AppConfig.getInstance();
		request.add("AppKey", appConfig.AppKey);
		// The custom socket factory is used only when SSLContextUtil returns a context; otherwise
		// the request keeps the library default.
		SSLContext sslContext = SSLContextUtil.getSSLContext();     //SSL安全连接代码
		if (sslContext != null)
		{
			request.setSSLSocketFactory(sslContext.getSocketFactory());
		}
		// What-code 0 is passed for this request; the listener ignores it.
		xuKeZhengTabActivity.requestQueue.add(0, request, new OnResponseListener<String>()
		{
			@Override
			public void onStart(int what)
			{
				// The loading dialog is cancelled in the success, parse-error and failure paths,
				// but not in onFinish.
				dialogLoading.show();
			}

			@Override
			public void onSucceed(int what, Response<String> response)
			{

				try
				{
					MLog.i("photoFile", response.get().toString());
					JSONObject response1 = new JSONObject(response.get().toString());
					MLog.i("photoFile", response1.toString());
					String code = response1.get("code").toString();
					String msg = response1.get("message").toString();
					// Only code "200" is treated as data; any other code shows the server message
					// and goes to the error branch.
					if ("200".equals(code))
					{
						// A page-1 success replaces the rows, and later pages append to them.
						if (page == 1)
						{
							list.clear();
						}
						JSONObject data = response1.getJSONObject("data");
						JSONArray datas = data.getJSONArray("datas");
						String num = data.get("num").toString();

						textView_sousuo.setText("搜索到" + source_city + "" + source_area);
						if (datas.length() > 0)
						{
							textView_num.setText(num);

							// Ceiling division of the total by the page size: num 31 gives (31 +
							// 14) / 15 = 3 pages, and num 30 gives 44 / 15 = 2.
							int count = (Integer.parseInt(num) + loadCount - 1) / loadCount;
							textView_page.setText("第" + page + "/" + count + "页");
						} else if (page == 1)
						{
							textView_num.setText("0");
							textView_page.setText("第" + 0 + "/" + 0 + "页");
						}
						textView_flag.setText("条无证商户信息");
						// An empty page stops further load-more calls until a district pick calls
						// setNoMore(false).
						if (datas.length() <= 0)
						{
							recyclerView.setNoMore(true);
							sheetAdapter.notifyDataSetChanged();
						}
						// Display fields pass through name(), so missing values show as 无, while
						// keys, ids, image data and source fields are stored trimmed but
						// unchanged.
						for (int i = 0; i < datas.length(); i++)
						{
							JSONObject data1 = datas.getJSONObject(i);
							HashMap<String, String> hashMap = new HashMap<>();
							hashMap.put("license", data1.get("license").toString().trim());
							hashMap.put("name", name(data1.get("name").toString().trim()));
							hashMap.put("card_address", name(data1.get("card_address").toString().trim()));
							hashMap.put("img_base64", data1.get("img_base64").toString().trim());
							hashMap.put("id", data1.get("id").toString().trim());
							hashMap.put("contact_name", name(data1.get("contact_name").toString().trim()));
							hashMap.put("contact_tel", name(data1.get("contact_tel").toString().trim()));
							hashMap.put("contact_address", name(data1.get("contact_address").toString().trim()));
							hashMap.put("card_number", name(data1.get("card_number").toString().trim()));
							hashMap.put("special_class", name(data1.get("special_class").toString().trim()));
							hashMap.put("card_type", name(data1.get("card_type").toString().trim()));

							hashMap.put("customer", data1.get("customer").toString().trim());
							hashMap.put("manager", data1.get("manager").toString().trim());
							hashMap.put("address", data1.get("address").toString().trim());
							hashMap.put("area", data1.get("area").toString().trim());

							hashMap.put("source_city", data1.get("source_city").toString().trim());
							hashMap.put("source_area", data1.get("source_area").toString().trim());
							list.add(hashMap);
						}
						recyclerView.loadMoreComplete();
						sheetAdapter.notifyDataSetChanged();

						// The empty-state layout follows the count text, so it shows only after a
						// first page with no results has set the count to 0.
						if ("0".equals(textView_num.getText().toString().trim()))
						{
							layout_none.setVisibility(View.VISIBLE);
						} else
						{
							layout_none.setVisibility(View.GONE);
						}
					} else
					{
						Util.showToast(MainApplication.getInstance(), msg);
						// Undoes the increment from onLoadMore so the next load-more asks for the
						// same page.
						if (page > 1)
						{
							page--;
						}
						// Code K500 also stops load-more, in addition to showing the message.
						if ("K500".equals(code))
						{
							recyclerView.setNoMore(true);
							sheetAdapter.notifyDataSetChanged();
						}

						// Code 306 deletes every stored login, opens LoginActivity and finishes
						// the host activity.
						if ("306".equals(code))
						{
							loginDao.deleteAll();
							Intent intent = new Intent(getActivity(), LoginActivity.class);
							startActivity(intent);
							getActivity().finish();
						}

					}
					dialogLoading.cancel();
				} catch (Exception e)
				{
					e.printStackTrace();
					dialogLoading.cancel();
					Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
					recyclerView.refreshComplete();
				}

			}

			@Override
			public void onFailed(int what, Response<String> response)
			{
				Exception exception = response.getException();
				// Rolls back the page advance from onLoadMore, as the error-code branch does.
				if (page > 1)
				{
					page--;
				}

				exceptionMsg(exception, "updateTask");
				dialogLoading.cancel();
				MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
			}

			@Override
			public void onFinish(int what)
			{
			}
		});

	}

	/**
	 * Returns "无" when the value is null or the text "null"; any other string is returned
	 * unchanged.
	 */
	private String name(String name)
	{
		if (name == null || "null".equals(name) || "null" == name || "" == name)
		{
			name = "无";
		}
		return name;
	}

	/**
	 * Maps each NoHttp error type to a toast string resource; typeTask appears only in the log for
	 * the fallback case.
	 */
	public void exceptionMsg(Exception exception, String typeTask)
	{
		// Response角度的异常，只有加载服务器异常时才会进入
		if (exception instanceof NetworkError)
		{// 请检查网络
			Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof TimeoutError)
		{// 请求超时
			Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof UnKnownHostError)
		{// 找不到服务器
			Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof URLError)
		{// URL是错的
			Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof NotFoundCacheError)
		{
			// 这个异常只会在仅仅查找缓存时没有找到缓存时返回
			Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof ProtocolException)
		{
			Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
		} else
		{
			// Any exception not matched above, including a null one, reaches here; both callers
			// pass "updateTask".
			MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + typeTask);
			Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * First-level region rows; entry i belongs to entry i of mChildrenListLists, and KuaiDi02Task
	 * always appends to both together.
	 */
	private List<Map<String, Object>> mainList = new ArrayList<>();

	private ListView mainlist;

	private ClassifyMainAdapter mainAdapter;

	private ListView morelist;

	private ClassifyMoreAdapter moreAdapter;

	//父分类的数据

	private HashMap<String, Object> mParentLists = new HashMap<>();

	//子分类的数据
	private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<>();
	/**
	 * Rebuilt on every open by popLeft(View), so the previous selection is not kept.
	 */
	private PopupWindow popLeft;

	private PopupWindow popRight;
	/**
	 * "true" means the region popup is closed; the year filter uses diquflag1 the same way.
	 */
	private String diquflag = "true";
	private String diquflag1 = "true";
	/**
	 * Page size sent as num and used as the divisor for the page count.
	 */
	private int loadCount = 15;
	private String source_city = "";//查询城市
	private String source_area = "";//查询区域
	private LinearLayout layout_pop_close;//关闭pop

	private LinearLayout layout_route;//筛选按钮
	private TextView tv_route;
	private ImageView img_route;
	private LinearLayout layout_diqu;//全省
	private TextView tv_diqu;//全省
	private ImageView img_diqu;
	private TextView textView_sousuo;//搜索到
	private String shuzi = "";
	private String flag = "2";
	private LinearLayout layout_right_close;
	private RecyclerView recyclerView1;
	/**
	 * Year options for the filter grid; flag "1" marks the one selected year and "0" the rest.
	 */
	private List<HashMap<String, String>> productList = new ArrayList<>();

	private zhipai1Adapter adapter;

	/**
	 * Binds both lists of the region popup; the first-level list starts with row 0 (全省) selected.
	 */
	private void initView(View layout)
	{

		//一级地区列表
		mainlist = (ListView) layout.findViewById(R.id.classify_mainlist);
		//详细地区列表
		morelist = (ListView) layout.findViewById(R.id.classify_morelist);
		//获取一级地区名称
		mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
		mainAdapter.setSelectItem(0);
		mainlist.setAdapter(mainAdapter);

		//设置点击监听
		mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
			{
				//点击一级条目，改变二级列表的数据
				initAdapter(mChildrenListLists.get(i));

				//设置选中索引值（切换地区 - 变色）
				mainAdapter.setSelectItem(i);
				mainAdapter.notifyDataSetChanged();

				MLog.i("mainlist", mainList.get(i).get("txt").toString().trim() + "--" + mChildrenListLists.get(i).get(0).get("area").toString().trim());
				// The first child of every first-level row is the row's own name (a city, or 河南省
				// for 全省), so this sets source_city to the chosen city.
				source_city = mChildrenListLists.get(i).get(0).get("area").toString().trim();
			}
		});

		mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		//详细地区列表点击监听
		morelist.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
			{
				//点击二级条目，改变条目点击状态
				moreAdapter.setSelectItem(i);
				moreAdapter.notifyDataSetChanged();
				// Reads the tapped district's map; its area text becomes both the button label and
				// source_area.
				mParentLists = (HashMap<String, Object>) moreAdapter.getItem(i);


				MLog.i("mainlist", mParentLists.get("area").toString());
				tv_diqu.setText(mParentLists.get("area").toString());

				source_area = mParentLists.get("area").toString();


				// Choosing the city's own row, its first child, clears source_area so the search
				// covers the whole city; for example, city X then row X gives city X with no area.
				if (source_city.equals(source_area))
				{
					source_area = "";
				}
				// Choosing 河南省 clears both filters, so the search covers the whole province.
				if (source_city.equals("河南省") || source_area.equals("河南省"))
				{
					source_city = "";
					source_area = "";
				}
				popLeft.dismiss();
				// A new district restarts at page 1 and re-enables load-more, which an earlier
				// empty page may have turned off.
				page = 1;
				recyclerView.setNoMore(false);
				selectdoubtexpressTask2();
			}
		});
	}

	/**
	 * A new adapter is created each time, so the district selection resets whenever another
	 * first-level row is chosen.
	 */
	private void initAdapter(List<Map<String, Object>> childrenList)
	{
		//添加二级条目名称
		moreAdapter = new ClassifyMoreAdapter(getActivity(), childrenList);
		morelist.setAdapter(moreAdapter);
		moreAdapter.notifyDataSetChanged();
	}

	private View layoutLeft;

	//左边地区选择的布局
	private void popLeft(final View view)
	{
		// A fresh layout is inflated and bound on every open; it needs mChildrenListLists to be
		// non-empty, which the tap handler checks.
		layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
		initView(layoutLeft);

		mainAdapter.notifyDataSetChanged();

		//添加二级条目名称
		initAdapter(mChildrenListLists.get(0));

		// 屏幕宽度
		popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置popupwindow显示的动画
		popLeft.setAnimationStyle(R.style.popup_window_anim);
		// Outside touches reach the interceptor below as ACTION_OUTSIDE, which dismisses the popup
		// and resets the region icon and flag.
		popLeft.setOutsideTouchable(true);
		popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));// 设置背景半透明
		popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
		{
			popLeft.showAsDropDown(view);
		} else
		{
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			int x = location[0];
			int y = location[1];
			popLeft.showAtLocation(view, Gravity.NO_GRAVITY, 0, y + view.getHeight());
		}

		layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
		//点击关闭PopupWindow
		layout_pop_close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				popLeft.dismiss();
				img_diqu.setImageResource(R.drawable.pa);
				diquflag = "true";
			}
		});

		popLeft.setTouchInterceptor(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				//如果点击了popupwindow的外部，popupwindow也会消失
				if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE)
				{
					popLeft.dismiss();
					img_diqu.setImageResource(R.drawable.pa);
					diquflag = "true";
					return true;
				}
				return false;
			}
		});
	}


	//右边筛选条件的布局
	private View layoutRight;

	/**
	 * Builds the year filter popup with a four-column grid of the last ten years.
	 */
	private void popRight()
	{
		layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);
		Button button_serch = (Button) layoutRight.findViewById(R.id.button_serch);
		button_serch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Only dismisses the popup and resets the icon and flag; it does not start a
				// search.
				popRight.dismiss();
				img_route.setImageResource(R.drawable.pa);
				diquflag1 = "true";
			}
		});

		recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
		recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
		RecycleItemClickListener mrecyclerViewListen = new RecycleItemClickListener()
		{
			@Override
			public void onItemClick(View v, int position)
			{
				// Clears every flag, then sets the tapped one, so at most one year is marked.
				for (int i = 0; i < productList.size(); i++)
				{
					productList.get(i).put("flag", "0");
				}

				productList.get(position).put("flag", "1");
				adapter.notifyDataSetChanged();

			}
		};

		// 最近十年的年份
		int year = DateUtils.getYear();
		// Adds year, year - 1, and so on down to year - 9, all unselected; each call appends ten
		// more entries to productList.
		for (int i = 0; i < 10; i++)
		{
			HashMap<String, String> hashmap = new HashMap<String, String>();
			hashmap.put("type", "1");
			hashmap.put("flag", "0");
			hashmap.put("diming", (year - i) + "");
			productList.add(hashmap);
		}
		adapter = new zhipai1Adapter(getActivity(), productList, mrecyclerViewListen);
		recyclerView1.setAdapter(adapter);
		recyclerView1.setFocusable(false);
		recyclerView1.setNestedScrollingEnabled(false);
		recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));

		//屏幕宽度
		popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置popupwindow显示的动画
		popRight.setAnimationStyle(R.style.popup_window_anim);

		popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));//设置背景半透明
		popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

		layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
		//点击关闭PopupWindow
		layout_right_close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				popRight.dismiss();
				img_route.setImageResource(R.drawable.pa);
				diquflag1 = "true";
			}
		});

		popRight.setTouchInterceptor(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				//如果点击了popupwindow的外部，popupwindow也会消失
				if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE)
				{
					popRight.dismiss();
					img_route.setImageResource(R.drawable.pa);
					diquflag1 = "true";
					return true;
				}
				return false;
			}
		});

	}

	/**
	 * Loads the cities of the login's province with their districts, signed the same way as the
	 * search, and fills the region popup's two lists.
	 */
	private void KuaiDi02Task()
	{

		String timestamp = System.currentTimeMillis() / 1000 + "";
		Map<String, String> map = new HashMap<>();
		map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
		map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
		map.put("session", session);
		map.put("province", province);
		String app_data = "";

		app_data = ConvertJson.simpleMapToJsonStr(map);

		AppConfig appConfig = AppConfig.getInstance();
		Request<String> request = NoHttp.createStringRequest(appConfig.getUrl() + "search-search_area_company", RequestMethod.GET);
		request.add("app_data", app_data.toString());
		appConfig = AppConfig.getInstance();
		request.add("AppKey", appConfig.AppKey);
		request.add("check_app_time", timestamp);

		appConfig = AppConfig.getInstance();
		request.add("checksum", Utils.getSha1(appConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + timestamp));
		SSLContext sslContext = SSLContextUtil.getSSLContext();     //SSL安全连接代码
		if (sslContext != null)
		{
			request.setSSLSocketFactory(sslContext.getSocketFactory());
		}
		xuKeZhengTabActivity.requestQueue.add(0, request, new OnResponseListener<String>()
		{
			@Override
			public void onStart(int what)
			{
			}

			@Override
			public void onSucceed(int what, Response<String> response)
			{

				try
				{
					MLog.i("photoFile", response.get().toString());
					JSONObject response1 = new JSONObject(response.get().toString());
					MLog.i("photoFile", response1.toString());
					String code = response1.get("code").toString();
					String msg = response1.get("message").toString();
					if ("200".equals(code))
					{
						// The data array holds one object per city, with a city name and a
						// comma-separated company string of districts.
						JSONArray data1 = response1.getJSONArray("data");
						// Row 0 is 全省, and its only child is 河南省 with flag "sheng"; picking it
						// clears both filters in initView.
						HashMap<String, Object> hashMap = new HashMap<>();
						hashMap.put("img", R.drawable.u288);
						hashMap.put("txt", "全省");
						hashMap.put("cityID", "");
						hashMap.put("id", "");
						mainList.add(hashMap);
						//全省对应的子列表
						List<Map<String, Object>> childList = new ArrayList<>();

						HashMap<String, Object> hashMap1 = new HashMap<>();
						hashMap1.put("areaID", "");
						hashMap1.put("area", "河南省");
						hashMap1.put("id", "-1");
						hashMap1.put("flag", "sheng");
						childList.add(hashMap1);
						MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
						mChildrenListLists.add(childList);

						// Each city adds one first-level row and a child list that starts with the
						// city itself (flag "shi"), followed by its districts (flag "xian").
						for (int i = 0; i < data1.length(); i++)
						{
							JSONObject data = data1.getJSONObject(i);
							hashMap = new HashMap<>();
							hashMap.put("img", R.drawable.u288);
							hashMap.put("txt", data.get("city").toString().trim());
							// cityID and id are the city's index in the response, not a server id.
							hashMap.put("cityID", i + "");
							hashMap.put("id", i + "");
							mainList.add(hashMap);

							//当前城市对应的子列表
							childList = new ArrayList<>();

							hashMap1 = new HashMap<>();
							hashMap1.put("areaID", "");
							hashMap1.put("area", data.get("city").toString().trim());
							hashMap1.put("id", i + "");
							hashMap1.put("flag", "shi");
							childList.add(hashMap1);

							// The districts come from splitting company on commas: "a,b" under
							// city X gives the children X, a, b; an empty string still yields one
							// empty district.
							String[] split = data.get("company").toString().trim().split(",");
							for (int j = 0; j < split.length; j++)
							{
								hashMap1 = new HashMap<>();
								hashMap1.put("areaID", j + "");
								hashMap1.put("area", split[j]);
								hashMap1.put("id", j + "");
								hashMap1.put("flag", "xian");
								childList.add(hashMap1);
							}

							mChildrenListLists.add(childList);
						}


					} else
					{
						// The server message is shown with "2" appended; code 306 then clears the
						// logins and returns to LoginActivity, as in the search handler.
						Util.showToast(MainApplication.getInstance(), msg + "2");
						if ("306".equals(code))
						{
							loginDao.deleteAll();
							Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
							startActivity(intent);
							getActivity().finish();
						}

					}
				} catch (Exception e)
				{
					e.printStackTrace();
					Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void onFailed(int what, Response<String> response)
			{
				// Unlike the search, there is no page to roll back and no dialog to close; the
				// region lists stay empty, so the region button does nothing.
				Exception exception = response.getException();

				exceptionMsg(exception, "updateTask");
				MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
			}

			@Override
			public void onFinish(int what)
			{
			}
		});

	}

	/**
	 * Stored logins read in onCreateView; only the first row supplies session and province.
	 */
	private List<Login> zm_userList = new ArrayList<>();
}
