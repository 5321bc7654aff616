/*
 * Shows a server-built summary list of data categories and opens a detail screen for the tapped
 * category, with a region picker popup and a year grid popup. onCreate copies the first stored
 * Login row into the session, role, phone and region fields, starts KuaiDi02Task to fill the
 * region lists, wires the XRecyclerView and calls refresh(). refresh() reaches onRefresh, which
 * clears the rows and calls selectdoubtexpressTask1 to append the parsed summary rows. Both
 * requests go through the shared requestQueue, which must exist before either task runs. Picking a
 * region in the left popup updates area and triggers another refresh.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.MenuItem;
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahQuanBu12Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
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

/**
 * Acts as the XRecyclerView loading listener, so pull-to-refresh and load-more events land in
 * onRefresh and onLoadMore below.
 */
public class ShuJuGuanLi1Activity extends AppCompatActivity implements XRecyclerView.LoadingListener {
    /**
     * Reset to 1 on every refresh and region pick; onLoadMore only logs it.
     */
    private int page = 1;
    private XRecyclerView rv_sheet;
    private SercahQuanBu12Adapter sheetAdapter;
    private String datatype = "";
    /**
     * Sent as the "search" parameter of the summary request; nothing in this class changes it from
     * empty.
     */
    private String msgInfo = "";
    /**
     * Session token copied from the stored login and sent with both requests.
     */
    private String session = "";
    /**
     * Set from the region popup: the first child label of the tapped left-list group, cleared when
     * the province-wide entry is involved.
     */
    private String source_city = "";
    private String source_area = "";
    /**
     * Rows read from the local login table; only index 0 is used.
     */
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Region ids and names from the stored login; each is sent as its own parameter in the summary
     * request.
     */
    private String provinceid;
    private String cityid;
    private String areaid;
    private String province;
    private String city;
    private String area;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shujugunali1);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Created before any request is queued, because the summary request's onStart shows this
        // dialog.
        dialogLoading = new HkDialogLoading(this);
        layout_route = (LinearLayout) findViewById(R.id.layout_route);
        // The route bar starts hidden, but its popup is still built below so the click handler
        // always finds popRight set.
        layout_route.setVisibility(View.GONE);
        tv_route = (TextView) findViewById(R.id.tv_route);
        img_route = (ImageView) findViewById(R.id.img_route);
        // Toggles the year popup: a tap while it shows closes it and resets the arrow, otherwise
        // it opens it under the bar.
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.i("diquflag1", diquflag1);

                // Closes the region popup first so that at most one of the two popups is visible.
                if (popLeft != null) {
                    popLeft.dismiss();
                }
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                } else {
                    // Before Android N the popup drops down from the anchor. From N on, the
                    // anchor's screen position is read and the popup is placed at its bottom edge;
                    // for example, with top y 200 px and height 48 px it shows at y 248.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popRight.showAsDropDown(v);
                    } else {
                        int[] a = new int[2];
                        v.getLocationOnScreen(a);
                        popRight.showAtLocation(v, Gravity.NO_GRAVITY, 0, a[1] + v.getHeight());
                    }
                    img_route.setImageResource(R.drawable.p7);
                    diquflag1 = "false";
                }
            }
        });
        // Builds popRight right away, so the route click handler above never meets a null popup.
        popRight();


        layout_diqu = (LinearLayout) findViewById(R.id.layout_diqu);
        layout_diqu.setVisibility(View.GONE);
        tv_diqu = (TextView) findViewById(R.id.tv_diqu);
        img_diqu = (ImageView) findViewById(R.id.img_diqu);
        // Toggles the region popup. Opening always rebuilds it through popLeft(v), which needs the
        // region lists already filled by KuaiDi02Task.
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
                } else {
                    popLeft(v);
                    img_diqu.setImageResource(R.drawable.p7);
                    diquflag = "false";
                }
            }
        });

        // One queue shared by both requests; onDestroy cancels and stops it.
        requestQueue = NoHttp.newRequestQueue(5);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();

        // Loads every stored login row; the fields below are taken from the first one, and with no
        // rows they keep their defaults.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
            // Drops the first two characters of the stored name, e.g. "ab1234" becomes "1234"; a
            // name shorter than two characters makes substring throw.
            phone = zm_userList.get(0).getmName().substring(2);
            role = zm_userList.get(0).getRole();

            // Ids come from the role_* columns. province was first set to role_province above and
            // is replaced by the province name on the next lines.
            provinceid = zm_userList.get(0).getRole_province();
            cityid = zm_userList.get(0).getRole_city();
            areaid = zm_userList.get(0).getRole_area();
            province = zm_userList.get(0).getProvince();
            city = zm_userList.get(0).getCity();
            area = zm_userList.get(0).getCounty();
        }
        //下拉获取的地区数据
        KuaiDi02Task();
        // The list must exist before the adapter is built, because the adapter, onRefresh and the
        // summary response all share this instance.
        list = new ArrayList<HashMap<String, Object>>();
        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler);
        rv_sheet.setFocusable(false);
        // Scrolling is left to the enclosing layout; the recycler itself does not scroll nested.
        rv_sheet.setNestedScrollingEnabled(false);//禁止滑动
        mLayoutManager = new LinearLayoutManager(this);
        rv_sheet.setLayoutManager(mLayoutManager);
        rv_sheet.setLoadingListener(this);
        rv_sheet.addItemDecoration(new MyDecoration(this,
                1, Color.parseColor("#F2F2F2"), 1));

        // The adapter keeps this same list, so clearing or appending to list and then calling
        // notifyDataSetChanged redraws the rows.
        sheetAdapter = new SercahQuanBu12Adapter(list, "1");
        sheetAdapter.setOnRecyclerViewItemListener(new SercahQuanBu12Adapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, final int postion) {
                // The reported position is one past the list index, so postion 1 reads
                // list.get(0).
                MLog.i("type", list.get(postion - 1).get("type").toString().trim());
                // Each row's "type" is the server's datatype string. The checks below are separate
                // ifs on distinct values, so at most one fires, and a type outside "1" to "16"
                // opens nothing.
                if ("1".equals(list.get(postion - 1).get("type").toString().trim())) {
                    // All region and count extras are sent empty; the "type" extra tells
                    // ZQFragmentActivity which category to show.
                    Intent intent1 = new Intent(ShuJuGuanLi1Activity.this, ZQFragmentActivity.class);
                    intent1.putExtra("provinceid", "");
                    intent1.putExtra("cityid", "");
                    intent1.putExtra("province", "");
                    intent1.putExtra("city", "");
                    intent1.putExtra("areaid", "");
                    intent1.putExtra("area", "");
                    intent1.putExtra("total", "");
                    intent1.putExtra("datatype", "");
                    intent1.putExtra("msgInfo", "");
                    intent1.putExtra("flag", "");
                    intent1.putExtra("role", "");
                    intent1.putExtra("type", "物流信息");
                    startActivity(intent1);
                }
                if ("2".equals(list.get(postion - 1).get("type").toString().trim())) {
                    Intent intent1 = new Intent(ShuJuGuanLi1Activity.this, ZQFragmentActivity.class);
                    intent1.putExtra("provinceid", "");
                    intent1.putExtra("cityid", "");
                    intent1.putExtra("province", "");
                    intent1.putExtra("city", "");
                    intent1.putExtra("areaid", "");
                    intent1.putExtra("area", "");
                    intent1.putExtra("total", "");
                    intent1.putExtra("datatype", "");
                    intent1.putExtra("msgInfo", "");
                    intent1.putExtra("flag", "");
                    intent1.putExtra("type", "零售户");
                    startActivity(intent1);
                }
                if ("3".equals(list.get(postion - 1).get("type").toString().trim())) {
                    // Type 3 goes to WuZhengActivity with flag "7" instead of ZQFragmentActivity
                    // and sends no type extra.
                    Intent intent1 = new Intent(ShuJuGuanLi1Activity.this, WuZhengActivity.class);
                    intent1.putExtra("flag", "7");
                    intent1.putExtra("provinceid", "");
                    intent1.putExtra("cityid", "");
                    intent1.putExtra("province", "");
                    intent1.putExtra("city", "");
                    intent1.putExtra("areaid", "");
                    intent1.putExtra("area", "");
                    intent1.putExtra("total", "");
                    intent1.putExtra("datatype", "");
                    intent1.putExtra("msgInfo", "");
                    startActivity(intent1);
                }
                if ("4".equals(list.get(postion - 1).get("type").toString().trim())) {
                    Intent intent1 = new Intent(ShuJuGuanLi1Activity.this, ZQFragmentActivity.class);
                    intent1.putExtra("provinceid", "");
                    intent1.putExtra("cityid", "");
                    intent1.putExtra("province", "");
                    intent1.putExtra("city", "");
                    intent1.putExtra("flag", "");
                    intent1.putExtra("areaid", "");
                    intent1.putExtra("area", "");
                    intent1.putExtra("total", "");
                    intent1.putExtra("datatype", "");
                    intent1.putExtra("msgInfo", "");
                    intent1.putExtra("type", "证件申请记录");
                    startActivity(intent1);
                }
                if ("5".equals(list.get(postion - 1).get("type").toString().trim())) {
                    Intent intent1 = new Intent(ShuJuGuanLi1Activity.this, ZQFragmentActivity.class);
                    intent1.putExtra("provinceid", "");
                    intent1.putExtra("cityid", "");
                    intent1.putExtra("province", "");
                    intent1.putExtra("city", "");
                    intent1.putExtra("areaid", "");
                    intent1.putExtra("area", "");
                    intent1.putExtra("flag", "");
                    intent1.putExtra("total", "");
                    intent1.putExtra("datatype", "");
                    intent1.putExtra("msgInfo", "");
                    intent1.putExtra("type", "精准延续户");
                    startActivity(intent1);
                }  if ("6".equals(list.get(postion - 1).get("type").toString().trim())) {
                    Intent intent1 = new Intent(ShuJuGuanLi1Activity.this, ZQFragmentActivity.class);
                    intent1.putExtra("provinceid", "");
                    intent1.putExtra("cityid", "");
                    intent1.putExtra("province", "");
                    intent1.putExtra("city", "");
                    intent1.putExtra("areaid", "");
                    intent1.putExtra("area", "");
                    intent1.putExtra("flag", "");
                    intent1.putExtra("total", "");
                    intent1.putExtra("datatype", "");
                    intent1.putExtra("msgInfo", "");
                    intent1.putExtra("type", "通讯录信息");
                    startActivity(intent1);
                } if ("7".equals(list.get(postion - 1).get("type").toString().trim())) {
                    Intent intent1 = new Intent(ShuJuGuanLi1Activity.this, ZQFragmentActivity.class);
                    intent1.putExtra("provinceid", "");
                    intent1.putExtra("cityid", "");
                    intent1.putExtra("province", "");
                    intent1.putExtra("city", "");
                    intent1.putExtra("areaid", "");
                    intent1.putExtra("area", "");
                    intent1.putExtra("flag", "");
                    intent1.putExtra("total", "");
                    intent1.putExtra("datatype", "");
                    intent1.putExtra("msgInfo", "");
                    intent1.putExtra("type", "判决书信息");
                    startActivity(intent1);
                } if ("8".equals(list.get(postion - 1).get("type").toString().trim())) {
                    Intent intent1 = new Intent(ShuJuGuanLi1Activity.this, ZQFragmentActivity.class);
                    intent1.putExtra("provinceid", "");
                    intent1.putExtra("cityid", "");
                    intent1.putExtra("province", "");
                    intent1.putExtra("city", "");
                    intent1.putExtra("areaid", "");
                    intent1.putExtra("area", "");
                    intent1.putExtra("total", "");
                    intent1.putExtra("flag", "");
                    intent1.putExtra("datatype", "");
                    intent1.putExtra("msgInfo", "");
                    intent1.putExtra("type", "案件信息");
                    startActivity(intent1);
                }  if ("9".equals(list.get(postion - 1).get("type").toString().trim())) {
                    Intent intent1 = new Intent(ShuJuGuanLi1Activity.this, ZQFragmentActivity.class);
                    intent1.putExtra("provinceid", "");
                    intent1.putExtra("cityid", "");
                    intent1.putExtra("province", "");
                    intent1.putExtra("flag", "");
                    intent1.putExtra("city", "");
                    intent1.putExtra("areaid", "");
                    intent1.putExtra("area", "");
                    intent1.putExtra("total", "");
                    intent1.putExtra("datatype", "");
                    intent1.putExtra("msgInfo", "");
                    intent1.putExtra("type", "可疑人员信息");
                    startActivity(intent1);
                } if ("10".equals(list.get(postion - 1).get("type").toString().trim())) {
                    // Type 10 opens XianChangDanJuActivity with empty extras.
                    Intent intent1 = new Intent(ShuJuGuanLi1Activity.this, XianChangDanJuActivity.class);
                    intent1.putExtra("flag", "");
                    intent1.putExtra("provinceid", "");
                    intent1.putExtra("cityid", "");
                    intent1.putExtra("province", "");
                    intent1.putExtra("city", "");
                    intent1.putExtra("areaid", "");
                    intent1.putExtra("area", "");
                    intent1.putExtra("total", "");
                    intent1.putExtra("datatype", "");
                    intent1.putExtra("msgInfo", "");
                    startActivity(intent1);
                } if ("11".equals(list.get(postion - 1).get("type").toString().trim())) {
                    // Type 11 opens KanYanDanActivity with empty extras.
                    Intent intent1 = new Intent(ShuJuGuanLi1Activity.this, KanYanDanActivity.class);
                    intent1.putExtra("flag", "");
                    intent1.putExtra("provinceid", "");
                    intent1.putExtra("cityid", "");
                    intent1.putExtra("province", "");
                    intent1.putExtra("city", "");
                    intent1.putExtra("areaid", "");
                    intent1.putExtra("area", "");
                    intent1.putExtra("total", "");
                    intent1.putExtra("datatype", "");
                    intent1.putExtra("msgInfo", "");
                    startActivity(intent1);
                } if ("12".equals(list.get(postion - 1).get("type").toString().trim())) {
                    Intent intent1 = new Intent(ShuJuGuanLi1Activity.this, ZQFragmentActivity.class);
                    intent1.putExtra("provinceid", "");
                    intent1.putExtra("cityid", "");
                    intent1.putExtra("province", "");
                    intent1.putExtra("city", "");
                    intent1.putExtra("areaid", "");
                    intent1.putExtra("flag", "");
                    intent1.putExtra("area", "");
                    intent1.putExtra("total", "");
                    intent1.putExtra("datatype", "");
                    intent1.putExtra("msgInfo", "");
                    intent1.putExtra("type", "通行记录");
                    startActivity(intent1);
                } if ("13".equals(list.get(postion - 1).get("type").toString().trim())) {
                    Intent intent1 = new Intent(ShuJuGuanLi1Activity.this, ZQFragmentActivity.class);
                    intent1.putExtra("provinceid", "");
                    intent1.putExtra("cityid", "");
                    intent1.putExtra("province", "");
                    intent1.putExtra("city", "");
                    intent1.putExtra("areaid", "");
                    intent1.putExtra("area", "");
                    intent1.putExtra("flag", "");
                    intent1.putExtra("total", "");
                    intent1.putExtra("datatype", "");
                    intent1.putExtra("msgInfo", "");
                    intent1.putExtra("type", "重点车辆");
                    startActivity(intent1);
                }
                if ("14".equals(list.get(postion - 1).get("type").toString().trim())) {
                    Intent intent1 = new Intent(ShuJuGuanLi1Activity.this, ZQFragmentActivity.class);
                    intent1.putExtra("provinceid", "");
                    intent1.putExtra("cityid", "");
                    intent1.putExtra("province", "");
                    intent1.putExtra("city", "");
                    intent1.putExtra("areaid", "");
                    intent1.putExtra("area", "");
                    intent1.putExtra("total", "");
                    intent1.putExtra("flag", "");
                    intent1.putExtra("datatype", "");
                    intent1.putExtra("msgInfo", "");
                    intent1.putExtra("type", "重点人员");
                    startActivity(intent1);
                }
                if ("15".equals(list.get(postion - 1).get("type").toString().trim())) {
                    Intent intent1 = new Intent(ShuJuGuanLi1Activity.this, ZQFragmentActivity.class);
                    intent1.putExtra("provinceid", "");
                    intent1.putExtra("cityid", "");
                    intent1.putExtra("province", "");
                    intent1.putExtra("city", "");
                    intent1.putExtra("areaid", "");
                    intent1.putExtra("area", "");
                    intent1.putExtra("total", "");
                    intent1.putExtra("flag", "");
                    intent1.putExtra("datatype", "");
                    intent1.putExtra("msgInfo", "");
                    intent1.putExtra("type", "通话清单");
                    startActivity(intent1);
                }  if ("16".equals(list.get(postion - 1).get("type").toString().trim())) {
                    Intent intent1 = new Intent(ShuJuGuanLi1Activity.this, ZQFragmentActivity.class);
                    intent1.putExtra("provinceid", "");
                    intent1.putExtra("cityid", "");
                    intent1.putExtra("province", "");
                    intent1.putExtra("city", "");
                    intent1.putExtra("areaid", "");
                    intent1.putExtra("area", "");
                    intent1.putExtra("flag", "");
                    intent1.putExtra("total", "");
                    intent1.putExtra("datatype", "");
                    intent1.putExtra("msgInfo", "");
                    intent1.putExtra("type", "用电大户");
                    startActivity(intent1);
                }
            }
        });
        // The adapter is attached last, after the click listener is set, so every bound row
        // reports clicks.
        rv_sheet.setAdapter(sheetAdapter);

        // Starts the pull-to-refresh animation and calls onRefresh through the loading listener,
        // which performs the first summary load.
        rv_sheet.refresh();
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before the queue stops, so no late response reaches this
        // finished activity's views.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private List<HashMap<String, Object>> list;

    @Override
    public void onRefresh() {
        // Delays the reload by 100 ms on the main thread's Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing first and then appending in the response keeps the rows from piling up
                // over repeated refreshes.
                list.clear();
                page = 1;
                // Type 2 is the only value this class passes to the summary request.
                selectdoubtexpressTask1(2);
                // These two calls run right after the request is queued, before its response
                // arrives; the new rows are drawn later by the notify call in onSucceed.
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100);         //refresh data here
    }

    @Override
    public void onLoadMore() {
        MLog.i("page", "page" + page);
        // Load-more is switched off at once, because one summary request returns every row.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }

    private LinearLayoutManager mLayoutManager;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private LoginDao loginDao;
    private DaoSession daoSession;
    private String role = "";
    private String phone = "";
    /**
     * Icons assigned by row order: row j gets img[j]. There are 25 entries, so a 26th row makes
     * img[25] throw, and the catch in onSucceed turns that into the JSON error toast.
     */
    private int[] img = {R.drawable.ok, R.drawable.nf, R.drawable.nx, R.drawable.o_, R.drawable.oe, R.drawable.nx,
            R.drawable.nv, R.drawable.oe, R.drawable.jichaduiwu, R.drawable.lingshouhu, R.drawable.lingshouhucheliang,
            R.drawable.neibuyuangong, R.drawable.sheancheliang, R.drawable.sheanrenyuan, R.drawable.shexingyisong,
            R.drawable.shoujianren, R.drawable.tongxunhuadan, R.drawable.wangshanggongbupanjueshu,
            R.drawable.wuzhengshanghu, R.drawable.xianyicheliang, R.drawable.xingzhengchufa, R.drawable.yiban,
            R.drawable.yibananjian, R.drawable.zhongdaanjian, R.drawable.zhongdianjiankong};

    private zhipai1Adapter adapter;
    private LinearLayout layout_route;
    private ImageView img_route;
    private PopupWindow popRight;
    /**
     * The year popup's layout, inflated once in popRight.
     */
    private View layoutRight;
    private RecyclerView recyclerView;
    /**
     * The nine labels shown in the year grid popup.
     */
    private String[] year = {"2010", "2011", "2012", "2013", "2014", "2015", "2016", "2017", "2018"};
    /**
     * One map per year cell; "flag" "1" marks the selected cell and "0" the rest.
     */
    private List<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();
    private TextView tv_route;
    /**
     * "true" while the region popup is closed (arrow icon pa), "false" while it is open (p7);
     * diquflag1 does the same for the year popup.
     */
    private String diquflag = "true";
    private String diquflag1 = "true";


    private LinearLayout layout_diqu;
    private ImageView img_diqu;
    private TextView tv_diqu;
    private String diming = "(全省范围内)";

    /**
     * Builds the signed summary request and, on success, appends one row per returned item to
     * list.
     */
    private void selectdoubtexpressTask1(int type) {

        // Unix time in seconds, e.g. 12345678 ms becomes "12345"; the same value is sent as
        // check_app_time and mixed into the checksum.
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> info = new HashMap<>();
        info.put("search", msgInfo);
        info.put("type", "" + type);
        info.put("role", "" + role);
        info.put("phone", phone);
        info.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        info.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        info.put("session", session);
        info.put("provinceid", provinceid);
        info.put("cityid", cityid);
        info.put("areaid", areaid);
        info.put("province", province);
        info.put("city", city);
        info.put("area", area);


        // Uses the public Url field of AppConfig, while KuaiDi02Task uses getUrl().
        String url = AppConfig.getInstance().Url + "search_data-my_data_summary";
        // The whole parameter map travels as one JSON string in app_data.
        String map = ConvertJson.simpleMapToJsonStr(info);
        MLog.i("1111", map.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        // 添加请求参数，等同于HttpClient的**RequestParams**，**但也有些不一样**。
        request.add("app_data", map.toString());
        request.add("check_app_time", time);
        // The checksum is the SHA-1 of app secret + MD5 of the exact app_data string + the
        // timestamp, so app_data must not change after this line.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(map.toString()) + time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // A custom SSL socket factory is applied only when SSLContextUtil returns a context;
        // otherwise the library default stays in place.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Queued with what = 0. All callbacks run on the main thread, so they can touch views
        // directly.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Shown here and cancelled on the success, parse-error and failure paths below.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    //接受返回值
                    MLog.i("1111", response.get().toString());
                    JSONObject responObj;
                    responObj = new JSONObject(response.get().toString());
                    MLog.i("1111", responObj.toString());
                    // get() throws if "code" or "message" is missing, which lands in the catch
                    // below.
                    String code = responObj.get("code").toString();
                    String msg = responObj.get("message").toString();

                    if ("200".equals(code)) {

                        // Each item must have total, title, content and datatype; a missing key
                        // throws and stops the loop, keeping the rows added so far.
                        JSONArray jsonArray1 = responObj.getJSONArray("data");
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                            HashMap<String, Object> map1 = new HashMap<>();
                            map1.put("total", jsonObject1.get("total").toString().trim());
                            map1.put("title", jsonObject1.get("title").toString().trim());
                            map1.put("content", jsonObject1.get("content").toString().trim());
                            // The server's datatype is stored as "type", which the item click
                            // handler compares against "1" to "16".
                            map1.put("type", jsonObject1.get("datatype").toString().trim());
                            map1.put("img", img[j]);
                            list.add(map1);
                        }
                        sheetAdapter.notifyDataSetChanged();
                    } else {
                        // Any non-200 code shows the server message; K500 also ends paging.
                        Util.showToast(MainApplication.getInstance(), msg);
                        if ("K500".equals(code)) {
                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        if ("306".equals(code)) {
                        }
                    }
                    // The dialog is cancelled only after parsing, so it stays up while rows are
                    // built.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Reports the failure through exceptionMsg, then logs the exception.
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
     * Maps NoHttp failure types to localized toasts. Checks run in order and the first match wins;
     * the tag is logged only in the fallback branch.
     */
    public void exceptionMsg(Exception exception, String tag) {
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + tag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    private LinearLayout layout_pop_close;
    private PopupWindow popLeft;
    private View layoutLeft;
    private ListView mainlist, morelist;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();
    private HashMap<String, Object> mParentLists = new HashMap<>();
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<List<Map<String, Object>>>();

    /**
     * Fetches the cities and companies for the stored province and fills mainList and
     * mChildrenListLists as parallel lists: index 0 is the province-wide entry and index j+1 is
     * city j.
     */
    private void KuaiDi02Task() {

        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> info = new HashMap<>();
        info.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        info.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        info.put("session", session);
        info.put("province", province);
        String map = ConvertJson.simpleMapToJsonStr(info);

        // Same signing scheme as the summary request, with only imei, version, session and
        // province in app_data.
        String url = AppConfig.getInstance().getUrl() + "search-search_area_company";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        // 添加请求参数，等同于HttpClient的**RequestParams**，**但也有些不一样**。
        request.add("app_data", map.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(map.toString()) + time));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // No dialog here; onStart and onFinish do nothing.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    //接受返回值
                    MLog.i("photoFile", response.get().toString());
                    JSONObject responObj;
                    responObj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", responObj.toString());
                    String code = responObj.get("code").toString();
                    String msg = responObj.get("message").toString();
                    if ("200".equals(code)) {
                        JSONArray jsonArray1 = responObj.getJSONArray("data");

                        // The first left-list entry is the province-wide choice; its cityID and id
                        // are empty.
                        HashMap<String, Object> sheng = new HashMap<>();
                        sheng.put("img", R.drawable.u288);
                        sheng.put("txt", "全省");
                        sheng.put("cityID", "");
                        sheng.put("id", "");
                        mainList.add(sheng);

                        // Children of the province-wide entry: one province label with id "-1" and
                        // flag "sheng".
                        List mChildrenList1 = new ArrayList();
                        HashMap<String, Object> tenants1 = new HashMap<String, Object>();
                        tenants1.put("areaID", "");
                        tenants1.put("area", "河南省");
                        tenants1.put("id", "-1");
                        tenants1.put("flag", "sheng");
                        mChildrenList1.add(tenants1);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(mChildrenList1);

                        // Example: two cities in data give mainList a size of 3 and
                        // mChildrenListLists a size of 3, so left-list position p always finds its
                        // children at index p.
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(j);

                            HashMap<String, Object> shi = new HashMap<>();
                            shi.put("img", R.drawable.u288);
                            shi.put("txt", jsonObject1.get("city").toString().trim());
                            // cityID and id are the loop index as text, not an id from the server.
                            shi.put("cityID", "" + j);
                            shi.put("id", "" + j);
                            mainList.add(shi);

                            List mChildrenList = new ArrayList();

                            // The first child of each city group repeats the city name (flag
                            // "shi"); initView uses it as source_city.
                            HashMap<String, Object> tenants = new HashMap<String, Object>();
                            tenants.put("areaID", "");
                            tenants.put("area", "" + jsonObject1.get("city").toString().trim());
                            tenants.put("id", "" + j);
                            tenants.put("flag", "shi");
                            mChildrenList.add(tenants);

                            // Splitting on commas turns "A,B" into two "xian" entries with ids "0"
                            // and "1"; an empty company string still gives one entry with an empty
                            // label.
                            String qu = jsonObject1.get("company").toString().trim();
                            String[] list = qu.split(",");
                            for (int k = 0; k < list.length; k++) {
                                HashMap<String, Object> xian = new HashMap<String, Object>();
                                xian.put("areaID", "" + k);
                                xian.put("area", list[k]);
                                xian.put("id", "" + k);
                                xian.put("flag", "xian");
                                mChildrenList.add(xian);
                            }
                            // Appended right after its mainList entry, which keeps the two lists
                            // aligned by index.
                            mChildrenListLists.add(mChildrenList);
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(), msg + "2");
                        // Code 306 deletes every stored login, opens LoginActivity and finishes
                        // this screen.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent4 = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent4);
                            finish();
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
     * Binds the region popup's two lists: the left list picks a group, and the right list picks a
     * label and reloads the summary.
     */
    private void initView(View view) {
        mainlist = (ListView) view.findViewById(R.id.classify_mainlist);
        morelist = (ListView) view.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(this, mainList);
        // The highlight starts at index 0, to match the children that popLeft loads first.
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works only because mainList and mChildrenListLists share indexes; a tap past the
                // end of mChildrenListLists throws.
                initAdapter(mChildrenListLists.get(position));

                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                // The group's first child is its header label, so source_city becomes the city
                // name, or the province label for group 0.
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
                MLog.i("mainlist", mChildrenListLists.get(position).toString());
            }
        });

        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();

                // The adapter item is one of the HashMaps built in KuaiDi02Task, so the cast
                // holds.
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());

                // The tapped label becomes the area parameter of the next summary request.
                area = mParentLists.get("area").toString();

                source_area = mParentLists.get("area").toString();

                // Tapping a city's header gives source_area equal to source_city, so the area is
                // cleared.
                if (source_city.equals(source_area)) {
                    source_area = "";
                }

                // If the province label is either the group or the tapped item, both source fields
                // are cleared. This also covers the case where no group was tapped and source_city
                // is still "".
                if (source_city.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                } else if (source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }
                // Closes the popup and calls refresh(), which reloads through onRefresh.
                popLeft.dismiss();
                page = 1;
                rv_sheet.refresh();
            }
        });
    }

    /**
     * A new adapter is created for each group instead of swapping data inside the old one.
     */
    private void initAdapter(List<Map<String, Object>> data) {
        moreAdapter = new ClassifyMoreAdapter(this, data);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the view, adapters and PopupWindow on every open, so earlier selections are not
     * kept.
     */
    private void popLeft(View v) {
        layoutLeft = getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        // Needs at least one group: until KuaiDi02Task has succeeded, mChildrenListLists is empty
        // and get(0) throws.
        initAdapter(mChildrenListLists.get(0));

        // Full-screen popup with a translucent black background behind the lists.
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        // Lets the popup take keyboard input when its content asks for it.
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(v);
        } else {
            int[] a = new int[2];
            v.getLocationOnScreen(a);
            popLeft.showAtLocation(v, Gravity.NO_GRAVITY, 0, a[1] + v.getHeight());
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
        // A touch outside the popup closes it and resets the arrow; returning true consumes that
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

    private LinearLayout layout_right_close;

    /**
     * Builds the year grid popup once; it is called only from onCreate, so the nine year entries
     * are added to productList once.
     */
    private void popRight() {
        layoutRight = getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);
        // The search button only closes the popup and resets the arrow; it starts no request.
        Button button_serch = (Button) layoutRight.findViewById(R.id.button_serch);
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        recyclerView = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        // Four columns, so the nine years fill rows of 4, 4 and 1.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);


        // Single selection: every cell's flag is reset to "0", then the tapped cell is set to "1"
        // before redrawing.
        RecycleItemClickListener listener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The toast shows the tapped index, e.g. "0" for the first year.
                Toast.makeText(ShuJuGuanLi1Activity.this, position + "", Toast.LENGTH_SHORT).show();

                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();
            }
        };
        for (int i = 0; i < year.length; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "1");
            map.put("flag", "0");
            map.put("diming", year[i]);
            productList.add(map);
        }
        adapter = new zhipai1Adapter(ShuJuGuanLi1Activity.this, productList, listener);

        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);//禁止滑动
        recyclerView.addItemDecoration(new MarginDecoration(ShuJuGuanLi1Activity.this));

        // Same window setup as the region popup, but created once and reused on every open.
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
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
        // An outside touch closes the year popup exactly as the close bar does.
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

    /**
     * Home closes the screen; the info-details item toggles the region popup like the region bar
     * click.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_info_details:
                if (popRight != null) {
                    popRight.dismiss();
                }
                MLog.i("diquflag", diquflag);
                if (popLeft != null && popLeft.isShowing()) {
                    popLeft.dismiss();
                    img_diqu.setImageResource(R.drawable.pa);
                    diquflag = "true";
                } else {
                    // Anchored to the region bar even though that bar starts hidden; it is subject
                    // to the same non-empty region list rule as popLeft.
                    popLeft(findViewById(R.id.layout_diqu));
                    img_diqu.setImageResource(R.drawable.p7);
                    diquflag = "false";
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
