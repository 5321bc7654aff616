/*
 * Shows, for one data category, how many records each city or area in a region holds, using counts
 * fetched from a statistics endpoint. onCreate reads the region, flag, datatype, msgInfo and total
 * from the launching Intent and turns datatype into a display name. It also takes the stored
 * session from the first local Login row, sets up the XRecyclerView and starts the first load.
 * onRefresh clears the shared list and calls selectdoubtexpressTask, whose signed GET request
 * fills that list from the response. Tapping a row with a non-zero total opens a detail screen,
 * chosen by flag and xianshi, for that row's region.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.SwipeBackActivity;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahQuanBu2Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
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

public class XuKeZhengListActivity extends SwipeBackActivity implements XRecyclerView.LoadingListener{

	/**
	 * Built over the same list instance that the response handler appends to, so a
	 * notifyDataSetChanged call is enough to show new rows.
	 */
	private SercahQuanBu2Adapter sheetAdapter;
	private HkDialogLoading dialogLoading;
	private XRecyclerView rv_sheet;
	private LinearLayoutManager mLayoutManager;
	private int page = 1;
	/**
	 * One map per row with keys content, total, img and type, plus name with either areaid or
	 * cityid depending on flag; the click handler reads the same keys back.
	 */
	private List<HashMap<String,Object>> list;
	private  TextView textView_flag,textView_num;
	/**
	 * xianshi keeps the value "zhw" throughout this class, so a click on a row when flag is not
	 * "2" opens ZQFragmentActivity.
	 */
	private String  msgInfo="",xianshi="zhw";
	private RequestQueue requestQueue;
	private DaoSession daoSession;
	private LoginDao loginDao;
	/**
	 * Stays empty when no Login row is stored, and is then sent to the server as an empty session.
	 */
	private String session = "";
	private List<Login> zm_userList = new ArrayList<>();
	/**
	 * Icons are picked by the row's position in the response: row i gets img[i]. The array has 25
	 * entries, so a 26th row throws ArrayIndexOutOfBoundsException, which the catch in onSucceed
	 * reports as the JSON parse-error toast.
	 */
	private int [] img = new  int []{R.drawable.baogu,R.drawable.bendilurupanjueshu,R.drawable.dahudangan,R.drawable.daiban,R.drawable.fajianren,R.drawable.fujianguodong,
			R.drawable.guowangcheliang,R.drawable.hangyerenyuan,R.drawable.jichaduiwu,R.drawable.lingshouhu,R.drawable.lingshouhucheliang,R.drawable.neibuyuangong,
			R.drawable.sheancheliang,R.drawable.sheanrenyuan,R.drawable.shexingyisong,R.drawable.shoujianren,R.drawable.tongxunhuadan,R.drawable.wangshanggongbupanjueshu,
			R.drawable.wuzhengshanghu,R.drawable.xianyicheliang,R.drawable.xingzhengchufa,R.drawable.yiban,R.drawable.yibananjian,R.drawable.zhongdaanjian,R.drawable.zhongdianjiankong};
	/**
	 * A flag of "2" means the rows are cities; any other value means they are areas.
	 */
	private String flag = "",name = "",source_city = "",source_area = "";
    private String provinceid = "",cityid="",areaid="",province="",city="",area="";
	/**
	 * A code from "1" to "16" that selects the display name and is also sent as a request
	 * parameter.
	 */
	private String datatype="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xkz_1ist);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		dialogLoading = new HkDialogLoading(this);
		textView_flag = (TextView) findViewById(R.id.textView_flag);
		textView_num = (TextView) findViewById(R.id.textView_num);
		Intent intent = getIntent();
		// Each extra is followed by toString(), so the caller must supply every one of these keys,
		// and also total; a missing extra throws NullPointerException here.
		city = intent.getStringExtra("city").toString().trim();
		cityid = intent.getStringExtra("cityid").toString().trim();
        provinceid = intent.getStringExtra("provinceid").toString().trim();
        province = intent.getStringExtra("province").toString().trim();
		areaid = intent.getStringExtra("areaid").toString().trim();
		area = intent.getStringExtra("area").toString().trim();
		flag = intent.getStringExtra("flag").toString().trim();
		datatype = intent.getStringExtra("datatype").toString().trim();
		msgInfo = intent.getStringExtra("msgInfo").toString().trim();
		// Maps the datatype code to its label. An unknown code leaves name empty, so the title
		// becomes just "信息".
		if("1".equals(datatype)){name="物流信息";}
		if("2".equals(datatype)){name="零售户";}
		if("3".equals(datatype)){name="无证户";}
		if("4".equals(datatype)){name="证件申请记录";}
		if("5".equals(datatype)){name="精准延续户";}
		if("6".equals(datatype)){name="通讯录";}
		if("7".equals(datatype)){name="判决书信息";}
		if("8".equals(datatype)){name="案件信息";}
		if("9".equals(datatype)){name="可疑人员信息";}
		if("10".equals(datatype)){name="先行登记";}
		if("11".equals(datatype)){name="勘验笔录";}
		if("12".equals(datatype)){name="通行记录";}
		if("13".equals(datatype)){name="重点车辆";}
		if("14".equals(datatype)){name="重点人员";}
		if("15".equals(datatype)){name="通话清单";}
		if("16".equals(datatype)){name="用电大户";}
		actionBar.setTitle(name+"信息");
		textView_flag.setText("发现"+city+name+"信息");
		// For these three codes the label already reads as a full title, so no "信息" suffix is
		// added. For example, datatype "7" gives "判决书信息" rather than "判决书信息信息".
		if("1".equals(datatype) || "7".equals(datatype) || "9".equals(datatype) ){
			actionBar.setTitle(""+name);
			textView_flag.setText("发现"+city+name);
		}
		// The count comes from the caller and is not recomputed from the rows fetched here.
		textView_num.setText(intent.getStringExtra("total").toString().trim());
		// This queue is cancelled and stopped in onDestroy.
		requestQueue = NoHttp.newRequestQueue(5);
		daoSession = GreenDaoManager.getInstance().getSession();
		loginDao = daoSession.getLoginDao();
		// Only the first stored Login row supplies the session.
		zm_userList = loginDao.queryBuilder().list();
		if(zm_userList.size()>0){
			session=zm_userList.get(0).getmSession();
		}
		list = new ArrayList<>();
		rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler);
		rv_sheet.setFocusable(false);
		rv_sheet.setNestedScrollingEnabled(false);
		mLayoutManager = new LinearLayoutManager(this);
		rv_sheet.setLayoutManager(mLayoutManager);
		rv_sheet.setLoadingListener(this);
		rv_sheet.addItemDecoration(new MyDecoration(this, 1, Color.parseColor("#F2F2F2"), 1));
		sheetAdapter = new SercahQuanBu2Adapter(list);
		sheetAdapter.setOnRecyclerViewItemListener(new SercahQuanBu2Adapter.OnRecyclerViewItemListener() {
			@Override
			public void onItemClickListener(View view, int position) {
				// position is shifted by one because of the XRecyclerView header
				MLog.i("type",list.get(position-1).get("type").toString().trim());
                String rowCityid = cityid, rowCity = city, rowAreaid = areaid, rowArea = area;
                // The clicked row's id and name are kept in locals, so a later pull-to-refresh
                // still queries with the region passed in the Intent.
                if("2".equals(flag)){
                    rowCityid = list.get(position-1).get("cityid").toString();
                    rowCity = list.get(position-1).get("name").toString();
                }else{
                    rowAreaid = list.get(position-1).get("areaid").toString();
                    rowArea = list.get(position-1).get("name").toString();
                }
                // A row whose total is "0" only shows a toast, and no screen is opened.
                if("0".equals(list.get(position-1).get("total").toString())){
                    Toast.makeText(XuKeZhengListActivity.this,"无数据",Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent();
                    if("2".equals(flag)){
                        intent.setClass(XuKeZhengListActivity.this,XuKeZhengList01Activity.class);
                    }else {
                        if("zhw".equals(xianshi)){
                            intent.setClass(XuKeZhengListActivity.this,ZQFragmentActivity.class);
                        }else{
                            intent.setClass(XuKeZhengListActivity.this,XuKeZhengTabActivity.class);
                        }
                    }
                    intent.putExtra("msgInfo",msgInfo);
                    intent.putExtra("flag",flag);
                    intent.putExtra("provinceid",provinceid);
                    intent.putExtra("cityid",rowCityid);
                    intent.putExtra("province",province);
                    intent.putExtra("city",rowCity);
                    intent.putExtra("areaid",rowAreaid);
                    intent.putExtra("area",rowArea);
                    intent.putExtra("datatype",datatype);
					// The next screen gets the clicked row's own total and the category label
					// name, not the row's datatype value.
					intent.putExtra("total",list.get(position-1).get("total").toString());
					intent.putExtra("type",name);
                    startActivity(intent);
                }
            }
		});
		rv_sheet.setAdapter(sheetAdapter);
		// Starts the first load by going through onRefresh.
		rv_sheet.refresh();
	}

	@Override
	protected void onDestroy() {
		// Cancels requests still pending so that their callbacks do not show toasts or touch the
		// loading dialog after the screen has gone.
		if (requestQueue != null) {
			requestQueue.cancelAll();
			requestQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// The 100 ms delay lets the pull-to-refresh header show before the list is cleared.
		// refreshComplete runs right after the request is queued, not when it returns, so the
		// loading dialog covers the fetch while the list shows empty until onSucceed adds rows.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				list.clear();
				page=1;
                selectdoubtexpressTask();
				sheetAdapter.notifyDataSetChanged();
				rv_sheet.refreshComplete();
			}
		}, 100);
	}

	@Override
	public void onLoadMore() {
		MLog.i("page","page"+page);
		// Every row arrives in a single response and the request carries no page number, so
		// load-more only switches the footer to its no-more state.
		rv_sheet.setNoMore(true);
		sheetAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void selectdoubtexpressTask() {
		// A Unix timestamp in seconds; it is sent as check_app_time and is also part of the
		// checksum.
		String check_app_time = (System.currentTimeMillis() / 1000) + "";
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
		parms.put("version", Utils.getVersionNo(MainApplication.getInstance()));
		parms.put("session", session);
		parms.put("datatype", datatype);
		parms.put("provinceid", provinceid);
		parms.put("cityid", cityid);
		parms.put("areaid", areaid);
		parms.put("province", province);
		parms.put("city", city);
		parms.put("area", area);
		String updateUrl = AppConfig.Url + "search_data-data_statistical";
		// The region, session and device fields travel as one JSON string in the app_data
		// parameter, not as separate query parameters.
		String app_data = ConvertJson.simpleMapToJsonStr(parms);
		MLog.i("1111",app_data.toString());
		Request<String> updateRequest = NoHttp.createStringRequest(updateUrl, RequestMethod.GET);
		updateRequest.add("app_data", app_data.toString());
		updateRequest.add("check_app_time", check_app_time);
		// The checksum is SHA-1 over the app secret, then the MD5 of the exact app_data string,
		// then the timestamp. Any change to the parameters or to their JSON form changes the
		// checksum.
		String checksum = Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time);
		updateRequest.add("checksum", checksum);
		updateRequest.add("AppKey", AppConfig.getInstance().AppKey);
		// A custom SSL socket factory is set only when SSLContextUtil returns a context; otherwise
		// the request uses NoHttp's default.
		SSLContext sslContext = SSLContextUtil.getSSLContext();
		if (sslContext != null) {
			updateRequest.setSSLSocketFactory(sslContext.getSocketFactory());
		}
		// The what value 0 is passed to every callback, and none of them reads it.
		requestQueue.add(0, updateRequest, new OnResponseListener<String>() {
			@Override
			public void onStart(int what) {
				dialogLoading.show();
			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				try{
					MLog.i("1111",response.get().toString());
					JSONObject rootObject = new JSONObject(response.get().toString());
					MLog.i("1111",rootObject.toString());
					String code = rootObject.get("code").toString();
					String message = rootObject.get("message").toString();
					// Only code "200" adds rows. Any other code shows the server's message, and
					// "K500" also turns off load-more.
					if("200".equals(code)) {
						JSONArray jsonArray = rootObject.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonAreaList = jsonArray.getJSONObject(i);
							HashMap<String,Object> hashMap = new HashMap<>();
							hashMap.put("content",jsonAreaList.get("content").toString().trim());
							hashMap.put("total",jsonAreaList.get("total").toString().trim());
							hashMap.put("img",img[i]);
                            // Stores area fields for area rows and city fields when flag is "2",
                            // matching the keys the click handler reads.
                            if(!"2".equals(flag)){
                                hashMap.put("name",jsonAreaList.get("area").toString().trim());
                                hashMap.put("areaid",jsonAreaList.get("areaid").toString().trim());
                            }else{
                                hashMap.put("name",jsonAreaList.get("city").toString().trim());
								hashMap.put("cityid",jsonAreaList.get("cityid").toString().trim());
                            }
							hashMap.put("type",jsonAreaList.get("datatype").toString().trim());
							list.add(hashMap);
						}
						sheetAdapter.notifyDataSetChanged();
					}else{Util.showToast(MainApplication.getInstance(),message);
						if("K500".equals(code)){
							rv_sheet.setNoMore(true);
							sheetAdapter.notifyDataSetChanged();
						}
					}
					// The dialog is cancelled here and again in onFinish, so it closes whichever
					// way the request ends.
					dialogLoading.cancel();
				}catch(Exception e){
					e.printStackTrace();
					dialogLoading.cancel();
					Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFailed(int what, Response<String> response) {
				Exception exception = response.getException();
				// The "updateTask" label appears only in the log line of exceptionMsg's fallback
				// branch.
				exceptionMsg(exception, "updateTask");
				dialogLoading.cancel();
				MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
			}
			@Override
			public void onFinish(int what) {
				dialogLoading.cancel();
			}
		});
	}


	/**
	 * Turns a NoHttp failure into a short toast chosen by the exception type. Any type not listed
	 * falls through to the generic unknown-error toast and a log line that includes the error
	 * label.
	 */
	public void exceptionMsg(Exception exception, String error) {
		if (exception instanceof NetworkError) {// 网络不好
			Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof TimeoutError) {// 请求超时
			Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof UnKnownHostError) {// 找不到服务器
			Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof URLError) {// URL是错的
			Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof NotFoundCacheError) {
			// 这个异常只会在仅仅查找缓存时没有找到缓存时返回
			Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof ProtocolException) {
			Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
		} else {
			MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + error);
			Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
		}
	}
}
