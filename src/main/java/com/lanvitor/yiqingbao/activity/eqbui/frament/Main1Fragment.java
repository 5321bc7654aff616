/*
 * Runs a home screen made of tile grids, a statistics ticker, a headline list and a barcode-scan
 * entry point. When the view is created it reads the stored login from the local database, builds
 * a fixed tile list for each grid, and shows the grid groups that match status; it then starts two
 * signed GET requests, one that refreshes the local region tables and one that loads headline
 * items. onResume starts two more, for badge counts and ticker statistics. Every request sends a
 * JSON app_data payload with a checksum built from SHA-1 over the app secret, the MD5 of that
 * payload and the request time in seconds, and all of them go through one NoHttp queue that
 * belongs to the view. Tile clicks are routed first by grid id and then by each tile's "id" entry.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.obvovel.record.rec.RecordActivity;
import com.example.zsk.myapplication.adapter.HandleConditionAdapter1;
import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MainItemAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyGrid02Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.chart.Utils.UpView;
import com.lanvitor.yiqingbao.activity.eqbui.chart.other.ChartActivity;
import com.lanvitor.yiqingbao.activity.eqbui.gongsi.GongSiTabActivity;
import com.lanvitor.yiqingbao.activity.eqbui.model.Constant;
import com.lanvitor.yiqingbao.activity.eqbui.model.County;
import com.lanvitor.yiqingbao.activity.eqbui.model.CountyDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.Statistics1;
import com.lanvitor.yiqingbao.activity.eqbui.model.Statistics1Dao;
import com.lanvitor.yiqingbao.activity.eqbui.model.areas;
import com.lanvitor.yiqingbao.activity.eqbui.model.areasDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.citys;
import com.lanvitor.yiqingbao.activity.eqbui.model.citysDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.provinces;
import com.lanvitor.yiqingbao.activity.eqbui.model.provincesDao;
import com.lanvitor.yiqingbao.activity.eqbui.pop.PopupMenuWlUtil;
import com.lanvitor.yiqingbao.activity.eqbui.pop.PopupMenuZJUtil;
import com.lanvitor.yiqingbao.activity.eqbui.ui.AddMDGLActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.AddMDGLMaActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.FaceImageActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.QingBaoJianSuoActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.QuanBuActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.RegistrationAuthorityItemTabActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.RegistrationAuthorityTabActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.SerachKuaiDiActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ShengShiXianActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ShuJuGuanLi1Activity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ShuJuGuanLiActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.TheParcelQueryActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.TheParcelStatisticsActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.TodayStatistics_new_Activity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.WorkstatisticalActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.WuLiuJiDiActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XianChangDanJuActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XinBanImageActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XinBanTabActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ZhiNengTiXingActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MyGridView;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.eqbui.wuzhengui.WuZhengMapAddressActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zhongdui.ZhongDuiTabActivity;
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

import java.lang.reflect.Method;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own grid click listener: the six grids all register this fragment, and onItemClick
 * tells them apart by the AdapterView's resource id.
 */
public class Main1Fragment extends Fragment implements AdapterView.OnItemClickListener{

	private View view ;
	/**
	 * Grids 1 to 6 are backed one-to-one by neiRongDate1 to neiRongDate6 and by the matching
	 * myGrid0NAdapter.
	 */
	private MyGridView view1,view2,view3,view4,view5,view6;//gridView 控件

	// 以下是数据类集合
	// gridview初始化data4 条数据
	private MyGrid02Adapter myGrid02Adapter, myGrid05Adapter,myGrid01Adapter, myGrid03Adapter, myGrid04Adapter, myGrid06Adapter;// gridview的适配器
	/**
	 * Each tile map holds the keys "id" (the value onItemClick switches on), "name" (the label),
	 * "shuzi" (the badge text, with "-1" on some tiles) and "img" (a drawable resource id).
	 */
	private List<HashMap<String, Object>> neiRongDate2 = new ArrayList<>();//gridview数据源集合
	private List<HashMap<String, Object>> neiRongDate1 = new ArrayList<>();//控件1的数据源集合
	private List<HashMap<String, Object>> neiRongDate3 = new ArrayList<>();//gridview数据源集合
	private List<HashMap<String, Object>> neiRongDate4 = new ArrayList<>();//gridview数据源集合
	private List<HashMap<String, Object>> neiRongDate5 = new ArrayList<>();//gridview
	private List<HashMap<String, Object>> neiRongDate6 = new ArrayList<>();//gridview数据源集合
	/**
	 * Each holds the tile map of the last click in its grid; it is only read inside onItemClick.
	 */
	private HashMap<String, Object> clientInfoItemMap1;//控件1的成员
	private HashMap<String, Object> clientInfoItemMap2;//控件2的成员
	private HashMap<String, Object> clientInfoItemMap3;//控件3的成员
	private HashMap<String, Object> clientInfoItemMap4;//控件4的成员
	private HashMap<String, Object> clientInfoItemMap5;//控件5的成员
	private HashMap<String, Object> clientInfoItemMap6;//控件6的成员
	// gridview末尾


	private RecyclerView rv_sheet;

	private MainItemAdapter mAdapter;
	private  DaoSession daoSession;
	private LoginDao loginDao;
	/**
	 * The first row of the Login table is treated as the current user; session, role and phone are
	 * copied from it.
	 */
	private List<Login> zm_userList = new ArrayList<>();
	/**
	 * phone is the stored login name without its first two characters, and session is sent in
	 * every request payload.
	 */
	private String session = "",phone = "";
	/**
	 * Role code that picks activities and payload fields; "3", "4" and "5" are the values the code
	 * tests, and "2" stays in place when no login row exists.
	 */
	private String role="2";
	private EQB1MainActivity eqb1MainActivity;
	private int MQTT_IM_NOTIFICATION_ID = 1007;
	/**
	 * Headline items for the RecyclerView; AchievementProvinceTask appends to it, and the adapter
	 * holds the same list, so notifyDataSetChanged is enough to show the new items.
	 */
	private List<HashMap<String, String>> ImageUrls = new ArrayList<>();
	private LinearLayoutManager mLayoutManager;

	/**
	 * The ticker that cycles through the pages in views.
	 */
	private UpView upview1;//自定义实现循环广告的空间
	/**
	 * Ticker rows, each with "name" and "content"; they are filled first from the Statistics1
	 * table and later replaced by requestData.
	 */
	private List<HashMap<String, String>> data = new ArrayList<>();
	/**
	 * One inflated item_view page per group of up to five data rows, rebuilt by setOrderView.
	 */
	private List<View> views = new ArrayList<>();
	LinearLayout moreView;
	/**
	 * Chooses which grid groups are visible: "2" shows groups 1 to 3, "1" shows group 4, and any
	 * other value, null included, shows group 5.
	 */
	private String status = "1";
	private LinearLayout layout_gridview01,layout_gridview02,layout_gridview03,layout_gridview04,layout_gridview05,layout_upview1,layout_myListView_toutiao;
	private TextView ivyin,tv_luohe,tv_nanyang,tv_zhengjianmore,tv_wuliumore;
	private Statistics1Dao statistics1Dao;
	private List<Statistics1> statistics1List = new ArrayList<>();
	//实例化控件
	private LinearLayout layout_zxing;
	private ImageView iv_fragment_text;
	private TextView textView_serach;
    private Button btn_zxing;

	/**
	 * status is kept in a field and in the arguments Bundle. A fragment that the system
	 * re-creates through the no-argument constructor reads it back in onCreate.
	 */
	public static Main1Fragment getInstance(String status) {
		Main1Fragment fragment = new Main1Fragment();
		fragment.status=status;
		Bundle args = new Bundle();
		args.putString("status", status);
		fragment.setArguments(args);
		return  fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores status from the arguments, so a fragment re-created by the system shows the
		// same grid groups as the instance built by getInstance.
		if (getArguments() != null) {
			status = getArguments().getString("status");
		}
	}
	/**
	 * Applies the same visibility mapping as onCreateView but for a flag given later; it needs
	 * onCreateView to have run first, because the layout fields are null before then. For example,
	 * msgFlag("1") hides groups 1 to 3 and 5 and shows group 4.
	 */
	public void msgFlag(String flag){
		if ("2".equals(flag)){
			layout_gridview01.setVisibility(View.VISIBLE);
			layout_gridview02.setVisibility(View.VISIBLE);
			layout_gridview03.setVisibility(View.VISIBLE);
			layout_gridview04.setVisibility(View.GONE);
			layout_gridview05.setVisibility(View.GONE);
			layout_myListView_toutiao.setVisibility(View.GONE);
		}
		else if ("1".equals(flag)) {
			layout_gridview01.setVisibility(View.GONE);
			layout_gridview02.setVisibility(View.GONE);
			layout_gridview03.setVisibility(View.GONE);
			layout_gridview04.setVisibility(View.VISIBLE);
			layout_gridview05.setVisibility(View.GONE);
			layout_myListView_toutiao.setVisibility(View.GONE);
		}else {
			layout_gridview01.setVisibility(View.GONE);
			layout_gridview02.setVisibility(View.GONE);
			layout_gridview03.setVisibility(View.GONE);
			layout_gridview04.setVisibility(View.GONE);
			layout_gridview05.setVisibility(View.VISIBLE);
			layout_myListView_toutiao.setVisibility(View.GONE);
		}
	}
	private SharedPreferences.Editor editor1;
	private SharedPreferences sharedPreferences1;
	// 启动fragment
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Order matters here: views are bound, then the DAOs are fetched, then the cached ticker
		// rows are drawn, then the login is read so that role is known before grid 2 is built, and
		// only then are the network requests sent. When no login row exists, the host activity is
		// finished instead of sending them.
		view = inflater.inflate(R.layout.fragment_main1, container, false);
		setHasOptionsMenu(true);
		eqb1MainActivity = (EQB1MainActivity) getActivity();
		rv_sheet = (RecyclerView) view.findViewById(R.id.myListView_toutiao);
		// The list sits inside a scrolling parent, so it neither takes focus nor scrolls by
		// itself.
		rv_sheet.setFocusable(false);// 设置当前的RecyclerView不抢占焦点的问题
		rv_sheet.setNestedScrollingEnabled(false);
		mLayoutManager = new LinearLayoutManager(getActivity());
		iv_fragment_text = (ImageView) view.findViewById(R.id.iv_fragment_text) ;
		//五个分组加载xml
		layout_gridview01 = (LinearLayout) view.findViewById(R.id.layout_gridview01) ;
		layout_gridview02 = (LinearLayout) view.findViewById(R.id.layout_gridview02) ;
		layout_gridview03 = (LinearLayout) view.findViewById(R.id.layout_gridview03) ;
		layout_gridview04 = (LinearLayout) view.findViewById(R.id.layout_gridview04) ;
		layout_gridview05 = (LinearLayout) view.findViewById(R.id.layout_gridview05) ;
		layout_upview1 = (LinearLayout) view.findViewById(R.id.layout_upview1) ;
		layout_myListView_toutiao= (LinearLayout) view.findViewById(R.id.layout_myListView_toutiao) ;
		tv_nanyang = (TextView) view.findViewById(R.id.tv_nanyang) ;
		tv_luohe = (TextView) view.findViewById(R.id.tv_luohe) ;
		tv_zhengjianmore = (TextView) view.findViewById(R.id.tv_zhengjianmore) ;
		tv_zhengjianmore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupMenuZJUtil.getInstance()._show(getActivity(),eqb1MainActivity.ivImg);
			}
		});
		tv_wuliumore = (TextView) view.findViewById(R.id.tv_wuliumore);
		tv_wuliumore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupMenuWlUtil.getInstance()._show(getActivity(),eqb1MainActivity.ivImg,role);
			}
		});
		// The "city" preferences file decides which of the two labels is visible: a role_city
		// equal to 411100 shows tv_luohe, and any other value, a missing one included, shows
		// tv_nanyang.
		sharedPreferences1 = getActivity().getSharedPreferences("city", Context.MODE_PRIVATE);
		editor1 = sharedPreferences1.edit();
		MLog.i("role_city", sharedPreferences1.getString("role_city", ""));
		if ("411100".equals(sharedPreferences1.getString("role_city", ""))) {
			tv_nanyang.setVisibility(View.GONE);
			tv_luohe.setVisibility(View.VISIBLE);
		}else {
			tv_nanyang.setVisibility(View.VISIBLE);
			tv_luohe.setVisibility(View.GONE);
		}
		ivyin = (TextView) view.findViewById(R.id.ivyin);
		ivyin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),ShengShiXianActivity.class);
				startActivity(intent);
			}
		});
		// Same visibility rule as msgFlag, applied here to the status from the arguments.
		if ("2".equals(status)){
			layout_gridview01.setVisibility(View.VISIBLE);
			layout_gridview02.setVisibility(View.VISIBLE);
			layout_gridview03.setVisibility(View.VISIBLE);
			layout_gridview04.setVisibility(View.GONE);
			layout_gridview05.setVisibility(View.GONE);
			layout_myListView_toutiao.setVisibility(View.GONE);
		}
		else if ("1".equals(status)) {
			layout_gridview01.setVisibility(View.GONE);
			layout_gridview02.setVisibility(View.GONE);
			layout_gridview03.setVisibility(View.GONE);
			layout_gridview04.setVisibility(View.VISIBLE);
			layout_gridview05.setVisibility(View.GONE);
			layout_myListView_toutiao.setVisibility(View.GONE);
		}else {
			layout_gridview01.setVisibility(View.GONE);
			layout_gridview02.setVisibility(View.GONE);
			layout_gridview03.setVisibility(View.GONE);
			layout_gridview04.setVisibility(View.GONE);
			layout_gridview05.setVisibility(View.VISIBLE);
			layout_myListView_toutiao.setVisibility(View.GONE);
		}
		// 头条
		rv_sheet.setLayoutManager(mLayoutManager);
		// Separator of 1 in a light grey colour between headline rows.
		rv_sheet.addItemDecoration(new MyDecoration(getActivity(), LinearLayoutManager.VERTICAL, Color.parseColor("#dddddd"), 1));
		mAdapter = new MainItemAdapter(getActivity(), ImageUrls);
		rv_sheet.setAdapter(mAdapter);





		upview1 = (UpView) view.findViewById(R.id.upview1);
//控件赋值
		requestQueue = NoHttp.newRequestQueue();
		dialogLoading = new HkDialogLoading(getActivity(), "正在加载.....");
		layout_zxing = (LinearLayout)view.findViewById(R.id.layout_zxing);
        btn_zxing = (Button) view.findViewById(R.id.btn_zxing);
		// The layout and the button start the same scan; qrConfig is read at click time, so
		// initScannerParams, which runs later in this method, has already set it.
		layout_zxing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A successful scan hands the raw text to AddMDGLMaActivity as "rawResult".
				QrManager.getInstance().init(qrConfig).startScan(getActivity(), new QrManager.OnScanResultCallback() {
					@Override
					public void onScanSuccess(String result) {
						//这里处理扫码结果
						Intent intent = new Intent(getActivity(), AddMDGLMaActivity.class);
						intent.putExtra("rawResult",result);
						startActivity(intent);
					}
				});
			}
		});
        btn_zxing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QrManager.getInstance().init(qrConfig).startScan(getActivity(), new QrManager.OnScanResultCallback() {
                    @Override
                    public void onScanSuccess(String result) {
                        //这里处理扫码结果
                        Intent intent = new Intent(getActivity(), AddMDGLMaActivity.class);
                        intent.putExtra("rawResult",result);
                        startActivity(intent);
                    }
                });
            }
        });
		textView_serach = (TextView) view.findViewById(R.id.textView_serach);
		textView_serach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),SerachKuaiDiActivity.class);
				intent.putExtra("flag","");
				startActivity(intent);
			}
		});
		// Tapping the ticker opens today's statistics with flag "1" and then sets the shared
		// Constant.intentType to 1.
		upview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//数据统计
				Intent intent = new Intent(getActivity(), TodayStatistics_new_Activity.class);
				intent.putExtra("flag", "1");
				startActivity(intent);
				Constant.intentType=1;
			}
		});
		// The province, city, area and county DAOs must be set here, because taskhandleTask writes
		// through them when its response arrives.
		daoSession = GreenDaoManager.getInstance().getSession();
		loginDao = daoSession.getLoginDao();
		rovincesDao = daoSession.getProvincesDao();
		itysDao = daoSession.getCitysDao();
		reasDao = daoSession.getAreasDao();
		countyDao = daoSession.getCountyDao();

		statistics1Dao = daoSession.getStatistics1Dao();
		// Shows the ticker from the last saved statistics before any network reply; with an empty
		// table, setOrderView makes one page with its rows hidden.
		statistics1List = statistics1Dao.queryBuilder().list();
		data.clear();
		for (int i =0;i<statistics1List.size();i++){
			HashMap<String, String> MapIntent = new HashMap<>();
			MapIntent.put("name", statistics1List.get(i).getName());
			MapIntent.put("content", statistics1List.get(i).getContent());
			data.add(MapIntent);
		}
		setOrderView();
		daoSession = GreenDaoManager.getInstance().getSession();
		loginDao = daoSession.getLoginDao();
		// Reads the login a second time, now to load session, role and phone.
		zm_userList = loginDao.queryBuilder().list();
		if (zm_userList.size() > 0) {
			session = zm_userList.get(0).getmSession();
			role = zm_userList.get(0).getRole();
			phone = zm_userList.get(0).getmName().substring(2);
		}

		//第一个控件

		view1 = (MyGridView) view.findViewById(R.id.gridview01);
		// Grid 1 keeps its tiles in position order, ids 0 to 3; the "精准延续" tile starts with a
		// badge of "-1".
		view1.setOnItemClickListener(this);//单击视图后回调
		for (int i = 0; i < 4; i++) {
			HashMap<String, Object> map1 = new HashMap<>();
			if (i==0){
				map1.put("id", "0");
				map1.put("name", "我的任务");
				map1.put("shuzi", "0");
				map1.put("img", R.drawable.ic_my_task);
			}
			if (1==i){
				map1.put("id", "1");
				map1.put("name", "工作统计");
				map1.put("shuzi", "0");
				map1.put("img", R.drawable.ic_business_account);
			}
			if (2==i){
				map1.put("id", "2");
				map1.put("name", "精准延续");
				map1.put("shuzi", "-1");
				map1.put("img", R.drawable.yx);
			}
			if (3==i){
				map1.put("id", "3");
				map1.put("name", "新办");
				map1.put("shuzi", "0");
				map1.put("img", R.drawable.xinban);
			}
			neiRongDate1.add(map1);

		}
			// The region refresh runs only with a stored login; without one the host activity is
			// finished.
			if (zm_userList.size() > 0) {
				taskhandleTask();
			} else {
				getActivity().finish();
			}

		MLog.i("neiRongDate2", neiRongDate1.toString());

		myGrid01Adapter = new MyGrid02Adapter(getActivity(), neiRongDate1);
		view1.setAdapter(myGrid01Adapter);




		//第二个控件
		view2 = (MyGridView) view.findViewById(R.id.gridview02);
		view2.setOnItemClickListener(this);//单击视图后回调
		// The loop runs for i from 0 to 3, so the grid gets four tiles with ids 0 to 3, and both
		// role branches give the same first three tiles.
		for (int i = 0; i < 4; i++) {
			HashMap<String, Object> map = new HashMap<>();
			if ("3".equals(role)) {
				if (i==0){
					map.put("id", "0");
					map.put("name", "面单反馈");
					map.put("shuzi", "0");
					map.put("img", R.drawable.miandanfankui);
				}
				if (1==i){
					map.put("id", "1");
					map.put("name", "今日统计");
					map.put("shuzi", "0");
					map.put("img", R.drawable.ic_today_account__);
				}
				if (2==i){
					map.put("id", "2");
					map.put("name", "智能提醒");
					map.put("shuzi", "0");
					map.put("img", R.drawable.ic_zhinengtixing__);
				}
			}else{
				if (i==0){
					map.put("id", "0");
					map.put("name", "面单反馈");
					map.put("shuzi", "0");
					map.put("img", R.drawable.miandanfankui);
				}
				if (1==i){
					map.put("id", "1");
					map.put("name", "今日统计");
					map.put("shuzi", "0");
					map.put("img", R.drawable.ic_today_account__);
				}
				if (2==i){
					map.put("id", "2");
					map.put("name", "智能提醒");
					map.put("shuzi", "0");
					map.put("img", R.drawable.ic_zhinengtixing__);
				}
			}
			if (3==i){
				map.put("id", "3");
				map.put("name", "数据查询");
				map.put("shuzi", "0");
				map.put("img", R.drawable.ow);
			}
			if (4==i){
				map.put("id", "4");
				map.put("name", "数据分析");
				map.put("shuzi", "0");
				map.put("img", R.drawable.ox);
			}
			if (5==i){
				map.put("id", "5");
				map.put("name", "全部");
				map.put("shuzi", "0");
				map.put("img", R.drawable.qy);
			}
			neiRongDate2.add(map);

		}



		MLog.i("neiRongDate2", neiRongDate2.toString());

		myGrid02Adapter = new MyGrid02Adapter(getActivity(), neiRongDate2);
		view2.setAdapter(myGrid02Adapter);



		//第三个控件
		view3 = (MyGridView) view.findViewById(R.id.gridview03);
		view3.setOnItemClickListener(this);//单击视图后回调
		for (int i = 0; i < 4; i++) {
			HashMap<String, Object> map3 = new HashMap<>();
			if (i==0){
				map3.put("id", "0");
				map3.put("name", "人脸对比");
				map3.put("shuzi", "0");
				map3.put("img", R.drawable.ic_face__);


			}
			if (1==i){
				map3.put("id", "1");
				map3.put("name", "深度搜索");
				map3.put("shuzi", "0");
				map3.put("img", R.drawable.ic_shendusousuo__);
			}
			if (2==i){
				map3.put("id", "2");
				map3.put("name", "数据统计");
				map3.put("shuzi", "0");
				map3.put("img", R.drawable.ic_data_account__);
			}
			if (3==i){
				map3.put("id", "3");
				map3.put("name", "我的数据");
				map3.put("shuzi", "0");
				map3.put("img", R.drawable.ic_my_data);
			}
			neiRongDate3.add(map3);

		}



		MLog.i("neiRongDate2", neiRongDate3.toString());

		myGrid03Adapter = new MyGrid02Adapter(getActivity(), neiRongDate3);
		view3.setAdapter(myGrid03Adapter);


		//第四个控件
		view4 = (MyGridView) view.findViewById(R.id.gridview04);
		view4.setOnItemClickListener(this);//单击视图后回调
		// Grid 4 has eight tiles whose ids match their positions, 0 to 7.
		for (int i = 0; i < 8; i++) {
			HashMap<String, Object> map4 = new HashMap<String, Object>();
			if(i==0 ){
				map4.put("id", "0");
				map4.put("name", "我的数据");
				map4.put("shuzi", "0");
				map4.put("img", R.drawable.ic_my_data);
			}
			if(1==i ){
				map4.put("id", "1");
				map4.put("name", "任务领取");
				map4.put("shuzi", "0");
				map4.put("img", R.drawable.sv);
			}
			if(2==i ){
				map4.put("id", "2");
				map4.put("name", "结果反馈");
				map4.put("shuzi", "0");
				map4.put("img", R.drawable.u2);
			}
			if(3==i ){
				map4.put("id", "3");
				map4.put("name", "精准延续");
				map4.put("shuzi", "-1");
				map4.put("img", R.drawable.yx);
			}
			if (4==i){
				map4.put("id", "4");
				map4.put("name", "今日统计");
				map4.put("shuzi", "0");
				map4.put("img", R.drawable.qr);
			}
			if(5==i ){
				map4.put("id", "5");
				map4.put("name", "情报检索");
				map4.put("shuzi", "0");
				map4.put("img", R.drawable.sy);
			}
			if(6==i ){
				map4.put("id", "6");
				map4.put("name", "物流寄递");
				map4.put("shuzi", "0");
				map4.put("img", R.drawable.qb);
			}
			if(7==i ){
				map4.put("id", "7");
				map4.put("name", "全部");
				map4.put("shuzi", "0");
				map4.put("img", R.drawable.qy);
			}
			neiRongDate4.add(map4);
		}
		MLog.i("neiRongDate2", neiRongDate4.toString());

		myGrid04Adapter = new MyGrid02Adapter(getActivity(), neiRongDate4);
		view4.setAdapter(myGrid04Adapter);



		//第5个控件
		view5 = (MyGridView) view.findViewById(R.id.gridview05);
		view5.setOnItemClickListener(this);//单击视图后回调
		// Here the ids do not follow the positions: position 1 gets id "2" (自查包裹) and position 2
		// gets id "1" (今日统计). onItemClick dispatches on the id, so tapping position 1 opens
		// AddMDGLActivity.
		for (int i = 0; i < 4; i++) {
			HashMap<String, Object> map5 = new HashMap<String, Object>();
			if(i==0 ){
				map5.put("id", "0");
				map5.put("name", "面单反馈");
				map5.put("shuzi", "0");
				map5.put("img", R.drawable.sr);

			}
			if(2==i ){
				map5.put("id", "1");
				map5.put("name", "今日统计");
				map5.put("shuzi", "0");
				map5.put("img", R.drawable.qr);

			}
			if(1==i ){
				map5.put("id", "2");
				map5.put("name", "自查包裹");
				map5.put("shuzi", "0");
				map5.put("img", R.drawable.u2);

			}
			if(3==i ){
				map5.put("id", "3");
				map5.put("name", "数据查询");
				map5.put("shuzi", "0");
				map5.put("img", R.drawable.ic_data_search);

			}
			neiRongDate5.add(map5);

		}
		MLog.i("neiRongDate2", neiRongDate5.toString());

		myGrid05Adapter = new MyGrid02Adapter(getActivity(), neiRongDate5);
		view5.setAdapter(myGrid05Adapter);
		//第6个控件
		view6 = (MyGridView) view.findViewById(R.id.gridview06);
		view6.setOnItemClickListener(this);//单击视图后回调
		// Grid 6 is filled and clickable, but no layout group in msgFlag or onCreateView changes
		// its visibility.
		for (int i = 0; i < 4; i++) {
			HashMap<String, Object> map6 = new HashMap<String, Object>();
			if(i==0 ){
				map6.put("id", "0");
				map6.put("name", "先行登记");
				map6.put("shuzi", "0");
				map6.put("img", R.drawable.ic_dengji);

			}
			if(1==i ){
				map6.put("id", "1");
				map6.put("name", "勘验笔录");
				map6.put("shuzi", "0");
				map6.put("img", R.drawable.ic_kanyanbilu);

			}
			if(2==i ){
				map6.put("id", "2");
				map6.put("name", "中队排名");
				map6.put("shuzi", "0");
				map6.put("img", R.drawable.aaaaaa);

			}
			if(3==i ){
				map6.put("id", "3");
				map6.put("name", "公司排名");
				map6.put("shuzi", "0");
				map6.put("img", R.drawable.bbbbbbbbbbbbbbbbb);

			}
			neiRongDate6.add(map6);

		}
		MLog.i("neiRongDate2", neiRongDate6.toString());

		myGrid06Adapter = new MyGrid02Adapter(getActivity(), neiRongDate6);
		view6.setAdapter(myGrid06Adapter);

		// Builds qrConfig before the scan click listeners can read it.
		initScannerParams();

		// Headlines are loaded once for each created view; onResume does not request them again.
		if (zm_userList.size() > 0) {
			AchievementProvinceTask();
		} else {
			getActivity().finish();
		}

		return  view;
	}

	@Override
	public void onDestroyView() {
		// Cancels pending requests and stops the queue, so no listener touches grids or dialogs
		// after the view is gone.
		if (requestQueue != null) {
			requestQueue.cancelAll();
			requestQueue.stop();
		}
		super.onDestroyView();
	}


	/**
	 * Fetches badge counts from the market URL: "num" goes on the first tile of grids 2 and 5,
	 * "lic_num" on the first tile of grid 1, and their sum is passed to the host activity. Needs a
	 * login row, since it reads zm_userList.get(0).
	 */
	private void nodo_doubt_numberData() {
		//请求网络模块

		String check_app_time = System.currentTimeMillis() / 1000 + "";
		// The JSON of this map is the signed payload; the checksum uses the same string, so the
		// map must not change after conversion.
		Map<String, String> map = new HashMap<>();
		map.put("imei", Utils.getDeviceId(getActivity()));
		map.put("version", Utils.getVersionNo(getActivity()));
		map.put("session", session);
		map.put("userid", zm_userList.get(0).getId());
		map.put("phone", phone);
		String map_string = ConvertJson.simpleMapToJsonStr(map);
		MLog.i("photoFile", map_string.toString());

		String url = AppConfig.getInstance().getMarketUrl() + "nodo_doubt_number";

		Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);//创建请求对象，post,get

		request.add("app_data", map_string.toString());
		request.add("check_app_time", check_app_time);
		// Checksum = SHA-1(appSecret + MD5(app_data) + check_app_time), with the time in whole
		// seconds since the epoch.
		request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(map_string.toString()) + check_app_time));
		request.add("AppKey", AppConfig.getInstance().AppKey);
		SSLContextUtil.getSSLContext();


		// The first argument is the "what" value handed back to the listener; the handlers here do
		// not read it.
		requestQueue.add(1, request, new OnResponseListener<String>() {
			public void onStart(int what) {

			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				String s = "";
				try {
					s = response.get().toString();

					JSONObject ja = new JSONObject(s.toString());
					String code = ja.get("code").toString();
					if ("200".equals(code)) {
						MLog.i("neiRongDate2", ja.toString());
						JSONObject data = ja.getJSONObject("data");
						// name() turns a missing or "null" count into "0" before it becomes the
						// badge text.
						neiRongDate2.get(0).put("shuzi", name(data.get("num").toString()));
						neiRongDate5.get(0).put("shuzi", name(data.get("num").toString()));
						neiRongDate1.get(0).put("shuzi", name(data.get("lic_num").toString()));
						myGrid02Adapter.notifyDataSetChanged();
						myGrid05Adapter.notifyDataSetChanged();
						myGrid01Adapter.notifyDataSetChanged();
						String number =name(data.get("num").toString()) ;
						String lic_num = name(data.get("lic_num").toString()) ;
		               // Example: num "3" and lic_num "null" become "3" and "0", so shuzi is 3 and
		               // tongzhi(3) is called; with a total of 0 the no-argument tongzhi() is
		               // called as well.
		               int shuzi = Integer.parseInt(number) +Integer.parseInt(lic_num) ;
						MLog.i("shuzi", shuzi +"--------");
						eqb1MainActivity.tongzhi(shuzi);
						if (shuzi <= 0){
							eqb1MainActivity.tongzhi();
						}

					}
					// The dialog is cancelled on a success reply whatever the code, and again in
					// onFinish.
					dialogLoading.cancel();
				} catch (JSONException e) {
					e.printStackTrace();
					dialogLoading.cancel();
					Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void onFailed(int what, Response<String> response) {
				dialogLoading.cancel();
			}

			@Override
			public void onFinish(int what) {
			dialogLoading.cancel();

			}
		});

	}
	/**
	 * Normalises a count string from the server: null, the text "null" or an empty text becomes
	 * "0", and anything else is returned unchanged.
	 */
	private String name(String shhu){
		String lian = "";
		// Both the equals test and the reference test catch "null"; either one matching gives "0".
		if (shhu ==null||"null".equals(shhu) ||  "null" == shhu || "".equals(shhu)){
			lian ="0";
		}else {
			lian = shhu;
		}
		return  lian;

	}

	private HkDialogLoading dialogLoading;
	private RequestQueue requestQueue;
	/**
	 * Loads the ticker statistics for the user's province, city and area and replaces both data
	 * and the Statistics1 table, so the next start shows these rows before the network replies.
	 * Needs a login row.
	 */
	private void requestData()
	{
		//请求网络
		String check_app_time = System.currentTimeMillis()/1000 + "";
		Map<String, String> map = new HashMap<>();
		map.put("imei", Utils.getDeviceId(getActivity()));
		map.put("version", Utils.getVersionNo(getActivity()));

		map.put("session", session);
		map.put("starttime", "");
		map.put("endtime", "");
		map.put("provinceid", zm_userList.get(0).getRole_province());
		map.put("cityid", zm_userList.get(0).getRole_city());
		map.put("areaid", zm_userList.get(0).getRole_area());
		// type is "3" for role 3 and "4" for every other role.
		if ("3".equals(role)){
			map.put("type", "3");
		}else {
			map.put("type", "4");
		}
		String map_string = ConvertJson.simpleMapToJsonStr(map);
		MLog.i("photoFile", map_string.toString());

		String url = AppConfig.getInstance().getUrl() + "kuaidi_market-dout_today_data";

		final Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);//创建请求对象，post,get

		request.add("app_data", map_string.toString());
		request.add("check_app_time", check_app_time);
		request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(map_string.toString()) + check_app_time));
		request.add("AppKey", AppConfig.getInstance().AppKey);
		SSLContextUtil.getSSLContext();


		requestQueue.add(1, request, new OnResponseListener<String>() {
			public void onStart(int what) {

			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				try {
					String s = response.get().toString();
					JSONObject ja = new JSONObject(s.toString());
					String code = ja.get("code").toString();
					if ("200".equals(code)) {
						JSONArray jsonArray = ja.getJSONArray("data");
						// Clearing both stores before the loop keeps memory and database the same;
						// rows get ids 0, 1, 2… from their index, so a later reply fully replaces
						// an earlier one.
						data.clear();
						statistics1Dao.deleteAll();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject obj = jsonArray.getJSONObject(i);
							String name = obj.getString("name");
							String content = obj.getString("content");
							//集合
							HashMap<String, String> MapIntent = new HashMap<>();
							MapIntent.put("name", name);
							MapIntent.put("content", content);
							data.add(MapIntent);
							statistics1Dao.insert(new Statistics1(i,name,content));
						}
						// An empty array hides the ticker and shows the placeholder image instead;
						// the earlier pages stay in the ticker but are not visible.
						if (jsonArray.length()>0){
							upview1.setVisibility(View.VISIBLE);
							iv_fragment_text.setVisibility(View.GONE);
							setOrderView();

						}else {
							upview1.setVisibility(View.GONE);
							iv_fragment_text.setVisibility(View.VISIBLE);

						}

					}
					dialogLoading.cancel();
				} catch (JSONException e) {
					e.printStackTrace();
					dialogLoading.cancel();
					Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void onFailed(int what, Response<String> response) {
				dialogLoading.cancel();
			}

			@Override
			public void onFinish(int what) {
					dialogLoading.cancel();

			}
		});

	}



	/**
	 * The parent's resource id selects the grid, and the tile's "id" entry, not the position,
	 * selects the action; the ids are trimmed strings compared with equals.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
			case R.id.gridview01:

				clientInfoItemMap1 =neiRongDate1.get(position);

				if("0".equals(clientInfoItemMap1.get("id").toString().trim())){
					Intent intent =new Intent(getActivity(), XinBanTabActivity.class);
					intent.putExtra("flag","");
					startActivity(intent);
				}
				if("1".equals(clientInfoItemMap1.get("id").toString().trim())){

						startActivity(new Intent(getActivity(),WorkstatisticalActivity.class));

				}
				if("2".equals(clientInfoItemMap1.get("id").toString().trim())){
					 // Roles 3 and 4 open the tabbed registration screen, role 5 the item view,
					 // and any other role gets a toast.
					 if ("3".equals(role) ||  "4".equals(role) ){
						startActivity(new Intent(getActivity(),RegistrationAuthorityTabActivity.class));

					}else if ("5".equals(role)){
							startActivity(new Intent(getActivity(),RegistrationAuthorityItemTabActivity.class));

					}else {
						Toast.makeText(getActivity()," 暂不开放 ",Toast.LENGTH_SHORT).show();

					}
				}
				if("3".equals(clientInfoItemMap1.get("id").toString().trim())){
					showPromitDialog(getActivity());
				}
				break;

			case R.id.gridview02:
				clientInfoItemMap2 =neiRongDate2.get(position);

				if("0".equals(clientInfoItemMap2.get("id").toString().trim())) {
					// Only the inner test decides; it repeats the outer one.
					if ("0".equals(clientInfoItemMap2.get("id").toString().trim())) {
						Intent intent = new Intent(getActivity(), TheParcelQueryActivity.class);
						intent.putExtra("weifenpei","0");
						intent.putExtra("daiwancheng","0");
						intent.putExtra("yiwancheng","0");
						intent.putExtra("flag", "0");
						startActivity(intent);
					}
				}
				if("1".equals(clientInfoItemMap2.get("id").toString().trim())){
					Intent intent =new Intent(getActivity(), TodayStatistics_new_Activity.class);
					intent.putExtra("flag","");
					startActivity(intent);
				}
				if("2".equals(clientInfoItemMap2.get("id").toString().trim())){
					startActivity(new Intent(getActivity(),ZhiNengTiXingActivity.class));
				}
				if("3".equals(clientInfoItemMap2.get("id").toString().trim())){
					startActivity(new Intent(getActivity(),TheParcelStatisticsActivity.class));
				}
				if("4".equals(clientInfoItemMap2.get("id").toString().trim())){
					startActivity(new Intent(getActivity(),ChartActivity.class));
				}
				if("5".equals(clientInfoItemMap2.get("id").toString().trim())){
					startActivity(new Intent(getActivity(),QuanBuActivity.class));
				}
				break;
			case R.id.gridview03:
				clientInfoItemMap3 =neiRongDate3.get(position);

				if("0".equals(clientInfoItemMap3.get("id").toString().trim())) {
					startActivity(new Intent(getActivity(), FaceImageActivity.class));

				}
				if("1".equals(clientInfoItemMap3.get("id").toString().trim())){
					Intent intent =new Intent(getActivity(),SerachKuaiDiActivity.class);
					intent.putExtra("flag","");
					startActivity(intent);
				}
				if("2".equals(clientInfoItemMap3.get("id").toString().trim())){
					startActivity(new Intent(getActivity(),ShuJuGuanLiActivity.class));
				}
				if("3".equals(clientInfoItemMap3.get("id").toString().trim())){
					startActivity(new Intent(getActivity(),ShuJuGuanLi1Activity.class));

				}

				break;
			case R.id.gridview04:
				clientInfoItemMap4 =neiRongDate4.get(position);
				if("0".equals(clientInfoItemMap4.get("id").toString().trim())) {
					startActivity(new Intent(getActivity(),ShuJuGuanLiActivity.class));

				}
				if("1".equals(clientInfoItemMap4.get("id").toString().trim())){

					Intent intent =new Intent(getActivity(),TheParcelQueryActivity.class);
					intent.putExtra("weifenpei","0");
					intent.putExtra("daiwancheng","0");
					intent.putExtra("yiwancheng","0");
					intent.putExtra("flag", "0");
					startActivity(intent);
				}
				if("2".equals(clientInfoItemMap4.get("id").toString().trim())){
					Intent intent =new Intent(getActivity(),TheParcelQueryActivity.class);
					intent.putExtra("weifenpei","0");
					intent.putExtra("daiwancheng","0");
					intent.putExtra("yiwancheng","0");
					intent.putExtra("flag", "1");
					startActivity(intent);
				}
				if("3".equals(clientInfoItemMap4.get("id").toString().trim())){
					// Same role split as in grid 1, except that other roles get no toast and
					// nothing happens.
					if ("3".equals(role) ||  "4".equals(role) ){
						startActivity(new Intent(getActivity(),RegistrationAuthorityTabActivity.class));

					}else if ("5".equals(role)){
						startActivity(new Intent(getActivity(),RegistrationAuthorityItemTabActivity.class));

					}
				}
				if("4".equals(clientInfoItemMap4.get("id").toString().trim())){
					Intent intent =new Intent(getActivity(), TodayStatistics_new_Activity.class);
					intent.putExtra("flag","");
					startActivity(intent);
				}
				if("5".equals(clientInfoItemMap4.get("id").toString().trim())){
					startActivity(new Intent(getActivity(),QingBaoJianSuoActivity.class));

				}
				if("6".equals(clientInfoItemMap4.get("id").toString().trim())){
					startActivity(new Intent(getActivity(),WuLiuJiDiActivity.class));

				}
				if("7".equals(clientInfoItemMap4.get("id").toString().trim())){
					startActivity(new Intent(getActivity(),QuanBuActivity.class));

				}
				break;
			case R.id.gridview05:
				// Grid 5's ids are out of position order; see where the grid is built.
				clientInfoItemMap5 =neiRongDate5.get(position);
				if("0".equals(clientInfoItemMap5.get("id").toString().trim())) {
					Intent intent =new Intent(getActivity(),TheParcelQueryActivity.class);
					intent.putExtra("weifenpei","0");
					intent.putExtra("daiwancheng","0");
					intent.putExtra("yiwancheng","0");
					intent.putExtra("flag", "0");
					startActivity(intent);

				}
				if("1".equals(clientInfoItemMap5.get("id").toString().trim())){
					Intent intent =new Intent(getActivity(), TodayStatistics_new_Activity.class);
					intent.putExtra("flag","");
					startActivity(intent);
				}
				if("2".equals(clientInfoItemMap5.get("id").toString().trim())){
					Intent intent = new Intent(getActivity(), AddMDGLActivity.class);

					intent.putExtra("rawResult", "");
					intent.putExtra("flag", "add");
					startActivity(intent);
				}

				if("3".equals(clientInfoItemMap5.get("id").toString().trim())){
					//数据查询

					startActivity(new Intent(getActivity(),TheParcelStatisticsActivity.class));


				}
				break;
			case R.id.gridview06:
				clientInfoItemMap6 =neiRongDate6.get(position);
				if("0".equals(clientInfoItemMap6.get("id").toString().trim())) {
					Intent intent =new Intent(getActivity(), XianChangDanJuActivity.class);
					intent.putExtra("flag","");
					startActivity(intent);

				}
				if("1".equals(clientInfoItemMap6.get("id").toString().trim())){
					Intent intent = new Intent(getActivity(), RecordActivity.class);
					intent.putExtra("flag","");
					startActivity(intent);
				}
				if("2".equals(clientInfoItemMap6.get("id").toString().trim())){
					startActivity(new Intent(getActivity(),ZhongDuiTabActivity.class));
				}
				if("3".equals(clientInfoItemMap6.get("id").toString().trim())){
					startActivity(new Intent(getActivity(),GongSiTabActivity.class));

				}
				break;
			default:
				break;
		}
	}

	private Dialog mDdialog1;
	private Dialog mDdialog;
	/**
	 * Each call builds a new dialog from select_service_layout and keeps it in mDdialog so the
	 * click handlers can dismiss it.
	 */
	private void showPromitDialog(Context context) {
		mDdialog = new Dialog(context);
		mDdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
		View view = LayoutInflater.from(context).inflate(R.layout.select_service_layout, null);
		mDdialog.setContentView(view);
		mDdialog.show();
		initDialogClick(view, context);

	}

	private void initDialogClick(View itemView, Context context) {


		// 展示带有新办证件的内容
		itemView.findViewById(R.id.cbs_take_new).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The two boxes act as a radio pair: the tapped one is forced to checked and the
				// other cleared, then the dialog closes.
				final CheckBox cbTkyq = (CheckBox) itemView.findViewById(R.id.cbs_take_new);
				final CheckBox cbTknl = (CheckBox) itemView.findViewById(R.id.cb_take_no_licence);

				if(!cbTkyq.isChecked()){
					cbTkyq.setChecked(true);
				}

				cbTknl.setChecked(false);
				// The new-licence choice opens XinBanImageActivity with flag "0".
				Intent intent = new Intent(context, XinBanImageActivity.class);
				intent.putExtra("flag", "0");
				context.startActivity(intent);
				mDdialog.dismiss();


			}
		});
		// 展示无证物品的内容
		itemView.findViewById(R.id.cb_take_no_licence).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final CheckBox cbTkyq = (CheckBox) itemView.findViewById(R.id.cbs_take_new);
				final CheckBox cbTknl = (CheckBox) itemView.findViewById(R.id.cb_take_no_licence);
				if(!cbTknl.isChecked()){
					cbTknl.setChecked(true);
				}

				cbTkyq.setChecked(false);
				// The other choice opens a second dialog before closing this one.
				showPromitDialog1(context);
				mDdialog.dismiss();

			}
		});

	}

	private RecyclerView recyclerViewmDdialog;
	private List<String> resultlist = new ArrayList<>();
	/**
	 * Builds the second dialog; its list shows resultlist, which nothing in this class fills, so
	 * the list starts empty.
	 */
	private void showPromitDialog1(Context context) {
		mDdialog1 = new Dialog(context);
		mDdialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
		View view = LayoutInflater.from(context).inflate(R.layout.select_wuzheng_layout, null);
		recyclerViewmDdialog = (RecyclerView) view.findViewById(R.id.rv_condition_recycler);
		//创建布局管理
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
//创建适配器,传入需要展示的数据
		resultadapterNo = new HandleConditionAdapter1(resultlist);

//为recyclerView设置适配器
		recyclerViewmDdialog.setAdapter(resultadapterNo);
//为recyclerView设置布局管理器
		recyclerViewmDdialog.setLayoutManager(layoutManager);
		mDdialog1.setContentView(view);
		mDdialog1.show();
		initDialogClick1(view, context);

	}

	private HandleConditionAdapter1 resultadapterNo;

	/**
	 * The view id cbs_take_new is looked up in the select_wuzheng_layout view passed in, not in
	 * the first dialog.
	 */
	private void initDialogClick1(View itemView, Context context) {


		itemView.findViewById(R.id.cbs_take_new).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			Intent intent = new Intent(context, WuZhengMapAddressActivity.class);
			intent.putExtra("flag", "Main1Fragment");
			// The loading dialog shown here stays up until onResume cancels it on return to this
			// fragment.
			dialogLoading.show();
			context.startActivity(intent);
			mDdialog1.dismiss();
			_close();

			}
		});

	}
	private PopupWindow popupWindow;
	/**
	 * Does nothing unless popupWindow is set and showing; after dismissing, it clears the field so
	 * the next call returns at once.
	 */
	public   void   _close()   {
		if(popupWindow ==null ||  !popupWindow.isShowing()) return;
		popupWindow.dismiss();
		popupWindow =   null;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the loading dialog as the fragment is destroyed.
		dialogLoading.cancel();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Clears AppConfig.home and copies the login's phone, name, password and role into the
		// shared AppConfig singleton.
		AppConfig.getInstance().home = "";
		zm_userList = loginDao.queryBuilder().list();
		// The Login table is read again on each resume; an empty table finishes the host activity,
		// otherwise the badge counts and the ticker are requested.
		if (zm_userList.size() > 0) {
			nodo_doubt_numberData();
			AppConfig.getInstance().phone = zm_userList.get(0).getmPhone();
			AppConfig.getInstance().userName = zm_userList.get(0).getmName();
			AppConfig.getInstance().password = zm_userList.get(0).getmPassword();
			AppConfig.getInstance().role = zm_userList.get(0).getRole();
			requestData();
		} else {
			getActivity().finish();
		}

		// Runs whenever the field is set, which onCreateView always does.
		if (dialogLoading !=null ||dialogLoading.isShowing()){
			dialogLoading.cancel();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				exit1();
				return true;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	private boolean isExit = false;
	/**
	 * Needs two presses within 2000 ms: the first sets isExit and schedules a reset, the second
	 * stops the app.
	 */
	private void exit1() {

		if (!isExit) {
			isExit = true;
			Toast.makeText(MainApplication.getInstance(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			// Calls ActivityManager.forceStopPackage for this package through reflection, ignoring
			// any exception, and then ends the process whatever the outcome.
			try {
				ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(getActivity().ACTIVITY_SERVICE);
				Method forceStopPackage = Class.forName("android.app.ActivityManager").getMethod("forceStopPackage", String.class);
				forceStopPackage.invoke(activityManager, getActivity().getPackageName());
			} catch (Exception e) {
				// Ignore
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	/**
	 * The delayed message sent by exit1 lands here and closes the two-second window.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			isExit = false;
		}
	};


	/**
	 * Maps NoHttp error types to short toasts; only an unrecognised exception is also logged, with
	 * the method tag passed in.
	 */
	public  void exceptionMsg(Exception exception, String method)
	{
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
			MLog.i("LoginActivity","UserInfoTask--" + exception.toString()+"---" + method);
			Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
		}
	}



	/**
	 * Splits data into ticker pages of five rows. Example: 12 rows give num = 2, num1 = 2 and num2
	 * = 10, so full pages start at i = 0 and i = 5, and setScollView(2, 10) adds a page with rows
	 * 10 and 11.
	 */
	private void setOrderView() {

		views.clear();
		int size = data.size();

		// With five or more rows, full pages come from this loop and only the remainder goes
		// through setScollView.
		if (size>=5) {
			int num = data.size() / 5;
			int num1 = data.size() % 5;
			int num2 = 5 * num;
			for (int i = 0; i < num2; i += 5) {
				// Each page is a new inflated layout; the field moreView only keeps the last one.
				moreView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_view, null);

				TextView tv1 = ((TextView) moreView.findViewById(R.id.tv1));
				TextView tv2 = ((TextView) moreView.findViewById(R.id.tv2));
				TextView tv3 = ((TextView) moreView.findViewById(R.id.tv3));
				TextView tv4 = ((TextView) moreView.findViewById(R.id.tv4));
				TextView tv5 = ((TextView) moreView.findViewById(R.id.tv5));

				TextView title_tv1 = ((TextView) moreView.findViewById(R.id.title_tv1));
				TextView title_tv2 = ((TextView) moreView.findViewById(R.id.title_tv2));
				TextView title_tv3 = ((TextView) moreView.findViewById(R.id.title_tv3));
				TextView title_tv4 = ((TextView) moreView.findViewById(R.id.title_tv4));
				TextView title_tv5 = ((TextView) moreView.findViewById(R.id.title_tv5));


				title_tv1.setText(data.get(i).get("name").toString());
				tv1.setText(data.get(i).get("content").toString());

				title_tv2.setText(data.get(i+1).get("name").toString());
				tv2.setText(data.get(i+1).get("content").toString());

				title_tv3.setText(data.get(i+2).get("name").toString());
				tv3.setText(data.get(i+2).get("content").toString());

				title_tv4.setText(data.get(i+3).get("name").toString());
				tv4.setText(data.get(i+3).get("content").toString());

				title_tv5.setText(data.get(i+4).get("name").toString());
				tv5.setText(data.get(i+4).get("content").toString());
				views.add(moreView);//添加到循环滚动数组里面去
			}
			// A remainder of 0 adds no extra page, so 10 rows give exactly two pages.
			if (num1 != 0) {
				LinearLayout moreView = setScollView(num1, num2);
				views.add(moreView);
			}
		}else {
			// Under five rows gives a single partial page; with 0 rows setScollView hides the
			// page's content block.
			LinearLayout moreView = setScollView(data.size(), 0);
			views.add(moreView);
		}
		// The ticker gets the whole list again each time, replacing its earlier pages.
		upview1.setViews(views);

	}
	/**
	 * Builds one page for num1 rows, 0 to 4, starting at index num3 of data, and hides the row
	 * slots past num1. Callers keep num3 + num1 ≤ data.size().
	 */
	private LinearLayout setScollView(int num1, int num3) {
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_view, null);

		LinearLayout ll_main_scoll = (LinearLayout) moreView.findViewById(R.id.ll_main_scoll);

		TextView tv1 = (TextView) moreView.findViewById(R.id.tv1);
		TextView tv2 = (TextView) moreView.findViewById(R.id.tv2);
		TextView tv3 = (TextView) moreView.findViewById(R.id.tv3);
		TextView tv4 = (TextView) moreView.findViewById(R.id.tv4);
		TextView tv5 = (TextView) moreView.findViewById(R.id.tv5);

		TextView title_tv1 = (TextView) moreView.findViewById(R.id.title_tv1);
		TextView title_tv2 = (TextView) moreView.findViewById(R.id.title_tv2);
		TextView title_tv3 = (TextView) moreView.findViewById(R.id.title_tv3);
		TextView title_tv4 = (TextView) moreView.findViewById(R.id.title_tv4);
		TextView title_tv5 = (TextView) moreView.findViewById(R.id.title_tv5);
		View rl = moreView.findViewById(R.id.rl);
		View rl2 = moreView.findViewById(R.id.rl2);
		View rl3 = moreView.findViewById(R.id.rl3);
		View rl4 = moreView.findViewById(R.id.rl4);
		View rl5 = moreView.findViewById(R.id.rl5);
		// A num1 of 5 or more falls to default and leaves the page with its layout text and every
		// slot visible.
		switch (num1) {
			case 0:
				ll_main_scoll.setVisibility(View.GONE);
				break;
			case 1:
				title_tv1.setText(data.get(0+num3).get("name").toString());
				tv1.setText(data.get(0+num3).get("content").toString());
				rl2.setVisibility(View.GONE);
				rl3.setVisibility(View.GONE);
				rl4.setVisibility(View.GONE);
				rl5.setVisibility(View.GONE);
				break;
			case 2:
				title_tv1.setText(data.get(0+num3).get("name").toString());
				tv1.setText(data.get(0+num3).get("content").toString());

				title_tv2.setText(data.get(1+num3).get("name").toString());
				tv2.setText(data.get(1+num3).get("content").toString());
				rl3.setVisibility(View.GONE);
				rl4.setVisibility(View.GONE);
				rl5.setVisibility(View.GONE);
				break;
			case 3:

				title_tv1.setText(data.get(0+num3).get("name").toString());
				tv1.setText(data.get(0+num3).get("content").toString());

				title_tv2.setText(data.get(1+num3).get("name").toString());
				tv2.setText(data.get(1+num3).get("content").toString());

				title_tv3.setText(data.get(2+num3).get("name").toString());
				tv3.setText(data.get(2+num3).get("content").toString());
				rl4.setVisibility(View.GONE);
				rl5.setVisibility(View.GONE);
				break;
			case 4:
				title_tv1.setText(data.get(0+num3).get("name").toString());
				tv1.setText(data.get(0+num3).get("content").toString());

				title_tv2.setText(data.get(1+num3).get("name").toString());
				tv2.setText(data.get(1+num3).get("content").toString());

				title_tv3.setText(data.get(2+num3).get("name").toString());
				tv3.setText(data.get(2+num3).get("content").toString());

				title_tv4.setText(data.get(3+num3).get("name").toString());
				tv4.setText(data.get(3+num3).get("content").toString());
				rl5.setVisibility(View.GONE);
				break;
			default:
				break;
		}
		return moreView;
	}

	/**
	 * DAOs for the local region tables that taskhandleTask replaces on each refresh.
	 */
	private areasDao reasDao;
	private provincesDao rovincesDao;
	private citysDao itysDao;
	private CountyDao countyDao;
	private List<HashMap<String, String>> shengList = new ArrayList<>();
	private List<HashMap<String, String>> shiList = new ArrayList<>();
	private List<HashMap<String, String>> xianList = new ArrayList<>();
	private List<provinces> provincesList = new ArrayList<>();
	private List<citys> citysList = new ArrayList<>();
	private List<areas> areasList = new ArrayList<areas>();
	/**
	 * Loads today's headlines. Only the first item of a success reply is kept, and only while
	 * ImageUrls is empty, so later calls on the same view add nothing.
	 */
	private void AchievementProvinceTask() {

		String check_app_time = System.currentTimeMillis()/1000 + "";

			Map<String, String> map = new HashMap<>();
			map.put("imei", Utils.getDeviceId(getActivity()));
			map.put("version", Utils.getVersionNo(getActivity()));
			map.put("session", session);

			String map_string = ConvertJson.simpleMapToJsonStr(map);
			MLog.i("photoFile", map_string.toString());

			String url = AppConfig.getInstance().getUrl() + "achievement-today_headlines";

			final Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);//创建请求对象，post,get

			request.add("app_data", map_string.toString());
			request.add("check_app_time", check_app_time);
			request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(map_string.toString()) + check_app_time));
			request.add("AppKey", AppConfig.getInstance().AppKey);


			//设置请求客户端X509证书认证
			final SSLContext sslContext = SSLContextUtil.getSSLContext();
			// When SSLContextUtil returns a context, its socket factory is set on this request;
			// otherwise the default is used.
			if (sslContext != null) request.setSSLSocketFactory(sslContext.getSocketFactory());

			// Same queue as the other requests; the "what" value 0 is not read by this listener.
			requestQueue.add(0, request, new OnResponseListener<String>() {
				public void onStart(int what) {

				}

				@Override
				public void onSucceed(int what, Response<String> response) {

					String s = "";
					try {
						s = response.get().toString();
						MLog.i("全省", response.get().toString());

						JSONObject ja = new JSONObject(s.toString());
						MLog.i("全省", ja.toString());
						String code = ja.get("code").toString();
						String message = ja.get("message").toString();

						if ("200".equals(code)) {

							JSONArray jsonArray = ja.getJSONArray("data");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject obj = jsonArray.getJSONObject(i);

								//集合
								HashMap<String, String> MapIntent = new HashMap<>();
								MapIntent.put("area", obj.get("area").toString().trim());
								MapIntent.put("content", obj.get("content").toString().trim());
								MapIntent.put("date", obj.get("date").toString().trim());
								MapIntent.put("picture", obj.get("picture").toString().trim());
								// This size check caps the headline list at one item.
								if (ImageUrls.size() < 1) {
									ImageUrls.add(MapIntent);
								}
							}
							mAdapter.notifyDataSetChanged();
						} else {
							Util.showToast(getActivity(), message+code);
							// Code 306 clears every stored login, opens LoginActivity and finishes
							// the host activity; any other failure code only shows message plus
							// code.
							if ("306".equals(code)) {
								loginDao.deleteAll();
								Intent intent = new Intent(getActivity(), LoginActivity.class);
								startActivity(intent);
								getActivity().finish();
							}
						}
						dialogLoading.cancel();
					} catch (Exception e) {
						e.printStackTrace();
						dialogLoading.cancel();
						Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
					}

				}

				@Override
				public void onFailed(int what, Response<String> response) {
					Exception exception = response.getException();
					exceptionMsg(exception, "updateTask");
					dialogLoading.cancel();
					MLog.i("LoginActivity","UserInfoTask-onFailed-" + exception.toString());
				}

				@Override
				public void onFinish(int what) {
				}

			});
	}

	/**
	 * Replaces the local province, city, area and county tables with the server's lists. Each
	 * table is cleared and then saved in one transaction, so a reply that fails partway leaves the
	 * tables already processed replaced and the rest cleared or untouched.
	 */
	private void taskhandleTask() {

		String check_app_time = System.currentTimeMillis() / 1000 + "";
			Map<String, String> map = new HashMap<>();
			map.put("imei", Utils.getDeviceId(getActivity()));
			map.put("version", Utils.getVersionNo(getActivity()));
			map.put("session", session);

			String map_string = ConvertJson.simpleMapToJsonStr(map);

			// Goes to the market URL, like the badge-count request, not the main URL.
			String url = AppConfig.getInstance().getMarketUrl() + "select_all_area_1";
			MLog.i("1111", map_string.toString());
			Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);//创建请求对象，post,get

			request.add("app_data", map_string.toString());
			request.add("check_app_time", check_app_time);
			request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(map_string.toString()) + check_app_time));
			request.add("AppKey", AppConfig.getInstance().AppKey);
			//设置请求客户端X509证书认证
			SSLContext sslContext = SSLContextUtil.getSSLContext();
			if (sslContext != null) request.setSSLSocketFactory(sslContext.getSocketFactory());

			requestQueue.add(0, request, new OnResponseListener<String>() {
				// The loading dialog is shown as this request starts; the other requests' handlers
				// and onResume cancel it.
				public void onStart(int what) {
					dialogLoading.show();
				}

				@Override
				public void onSucceed(int what, Response<String> response) {

					try {
						String s = "";

						s = response.get().toString();

						MLog.i("photoFile", s.toString());

						JSONObject ja = new JSONObject(s.toString());
						MLog.i("photoFile", ja.toString());
						String code = ja.get("code").toString();
						String message = ja.get("message").toString();
						if ("200".equals(code)) {
							JSONObject data;
							data = ja.getJSONObject("data");


							// provincesList, citysList and areasList are fields, so each is
							// cleared before refilling; otherwise a second reply would save the
							// earlier rows again.
							provincesList.clear();

							rovincesDao.deleteAll();
										/*------------------省------------------*/
							JSONArray provincesArray;
							provincesArray = data.getJSONArray("provinces");
							MLog.i("provincesArray", provincesArray.toString());
							for (int i = 0; i < provincesArray.length(); i++) {
								JSONObject obj = provincesArray.getJSONObject(i);
								provinces provinces = new provinces();
								provinces.setId(obj.get("id").toString().trim());
								provinces.setProvince(obj.get("province").toString().trim());
								provinces.setProvinceID(obj.get("provinceID").toString().trim());
								provincesList.add(provinces);

							}
							// saveInTx writes the whole list in one transaction.
							rovincesDao.saveInTx(provincesList);
							/*------------------市------------------*/
							itysDao.deleteAll();
							citysList.clear();
							JSONArray citysArray;
							citysArray = data.getJSONArray("citys");
							MLog.i("provincesArray", citysArray.toString());
							for (int i = 0; i < citysArray.length(); i++) {

								JSONObject obj = citysArray.getJSONObject(i);
								citys citys = new citys();
								citys.setId(obj.get("id").toString().trim());
								citys.setCity(obj.get("city").toString().trim());
								citys.setCityID(obj.get("cityID").toString().trim());
								citys.setFather(obj.get("father").toString().trim());
								citysList.add(citys);

							}
							itysDao.saveInTx(citysList);
							/*------------------县------------------*/
							reasDao.deleteAll();
							areasList.clear();

							JSONArray areasArray;
							areasArray = data.getJSONArray("areas");
							MLog.i("provincesArray", areasArray.toString());
							for (int i = 0; i < areasArray.length(); i++) {
								JSONObject obj = areasArray.getJSONObject(i);

								areas areas = new areas();
								areas.setId(obj.get("id").toString().trim());
								areas.setArea(obj.get("area").toString().trim());
								areas.setAreaID(obj.get("areaID").toString().trim());
								areas.setFather(obj.get("father").toString().trim());
								areasList.add(areas);
							}
							// Areas keep the server's "father" value, as cities do.
							reasDao.saveInTx(areasList);
							/*------------------县------------------*/
							countyDao.deleteAll();

							// areas_company rows are built into a new local list for the County
							// table, so nothing carries over between replies.
							JSONArray sony = data.getJSONArray("areas_company");

							List<County> datas = new ArrayList<>();
							for (int i = 0; i < sony.length(); i++) {
								JSONObject obj = sony.getJSONObject(i);
								String id = obj.getString("id");
								String areaID = obj.getString("areaID");
								String area = obj.getString("area");
								String father = obj.getString("father");
								County zm_user = new County(id, area, areaID, father);
								datas.add(zm_user);

							}
							countyDao.saveInTx(datas);

						} else {
							// Code 306 clears the logins and opens LoginActivity but, unlike the
							// headline request, does not finish the host activity.
							Util.showToast(getActivity(), message);
							if ("306".equals(code)) {
								loginDao.deleteAll();

								Intent intent = new Intent(getActivity(), LoginActivity.class);
								startActivity(intent);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						dialogLoading.cancel();
						MLog.i("AAAAAAAAAAAAAAAA", e.getMessage());
						Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG).show();
					}

				}

				// Network errors go through exceptionMsg for a toast and cancel the loading
				// dialog.
				@Override
				public void onFailed(int what, Response<String> response) {
					Exception exception = response.getException();
					exceptionMsg(exception, "updateTask");
					dialogLoading.cancel();
					MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
				}

				@Override
				public void onFinish(int what) {

				}

			});

	}


	/**
	 * Set once per view by initScannerParams and read by both scan click listeners.
	 */
	private QrConfig qrConfig;
	/**
	 * Builds the scanner options for barcode scanning; only content inside the frame is read, and
	 * there are sound, torch and album options.
	 */
	private void initScannerParams() {

		//设置参数
		qrConfig = new QrConfig.Builder()

				.setDesText("将条形码放入框中，即可自动扫描")//扫描框下文字
				.setShowDes(true)//是否显示扫描框下面文字
				.setShowLight(true)//显示手电筒按钮
				.setShowTitle(true)//显示Title
				.setShowAlbum(true)//显示从相册选择按钮
				.setCornerColor(Color.WHITE)//设置扫描框颜色
				.setLineColor(Color.WHITE)//设置扫描线颜色
				.setLineSpeed(3000)//设置扫描线速度
				.setScanType(2)//设置扫码类型（二维码，条形码，全部，自定义，默认为二维码）
				.setScanViewType(2)//设置扫描框类型（二维码还是条形码，默认为二维码）
				.setCustombarcodeformat(25)//自定义可以扫的类型
				.setPlaySound(true)//是否扫描成功后bi~的声音
				.setIsOnlyCenter(true)//是否只识别框中内容(默认为全屏识别)
				.setTitleText("扫描条形码")//设置Tilte文字
				.setTitleBackgroudColor(Color.parseColor("#138BEC"))//设置Title背景色
				.setTitleTextColor(Color.WHITE)//设置Title文字颜色
				.create();

	}

}
