/*
 * Shows the categories of one group chosen by the caller, asks the statistics endpoint for each
 * category's type code, and opens a detail screen when a row is tapped. onCreate reads the login
 * session from greenDAO and the place filters from the intent, builds strName from the group's
 * titles and icons, and starts the first refresh. onRefresh clears list and calls
 * selectdoubtexpressTask1, whose response turns each strName entry into a row. Two popups hang off
 * hidden filter bars: popLeft is a two-column place picker whose choice rewrites city and area and
 * reloads, and popRight is a single-choice year grid. Both requests share one NoHttp queue that
 * onDestroy cancels and stops.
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
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements XRecyclerView.LoadingListener so the list's pull-to-refresh and load-more gestures
 * arrive in onRefresh and onLoadMore.
 */
public class ShuJuGuanLi12Activity extends AppCompatActivity implements XRecyclerView.LoadingListener {
    private zhipai1Adapter adapter;
    private DaoSession daoSession;
    private HkDialogLoading dialogLoading;
    private ImageView img_diqu;
    private ImageView img_route;
    private View layoutLeft;
    private View layoutRight;
    private LinearLayout layout_diqu;
    private LinearLayout layout_pop_close;
    private LinearLayout layout_right_close;
    private LinearLayout layout_route;
    /**
     * Rows handed to sheetAdapter and refilled in place. Each row map has the keys type, content,
     * title and img, and the tap handler reads type back from this list by position.
     */
    private List<HashMap<String, Object>> list;
    private LoginDao loginDao;
    private ListView mainlist;
    private ClassifyMoreAdapter moreAdapter;
    private ListView morelist;
    private PopupWindow popLeft;
    private PopupWindow popRight;
    private RecyclerView recyclerView;
    private RequestQueue requestQueue;
    private XRecyclerView rv_sheet;
    private SercahQuanBu12Adapter sheetAdapter;
    private TextView tv_diqu;
    private TextView tv_route;
    private LinearLayoutManager mLayoutManager = null;
    /**
     * Reset to 1 on every refresh and on every place choice, but only logged elsewhere; loading is
     * not paged.
     */
    private int page = 1;
    private String msgInfo = "";
    private String session = "";
    /**
     * Every stored login is read, but only the first entry supplies session, province, phone and
     * role.
     */
    private List<Login> zm_userList = new ArrayList();
    /**
     * Left column of the place picker: index 0 is the whole-province item, then one item per city.
     * KuaiDi02Task adds to this list and to mChildrenListLists in pairs, so index k here always
     * matches index k there.
     */
    private List<Map<String, Object>> mainList = new ArrayList();
    /**
     * Map of the entry last tapped in the picker's right column; its area value becomes the new
     * filter.
     */
    private HashMap<String, Object> mParentLists = new HashMap<>();
    /**
     * Right-column lists, one per left-column item. Each list starts with an entry naming the
     * province or the city itself, followed by that city's companies.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList();
    /**
     * Year chips for the right popup; flag "1" marks the selected year and "0" marks the rest.
     */
    private List<HashMap<String, String>> productList = new ArrayList();
    /**
     * "false" while the place popup is open and "true" once it is closed. It is a string, not a
     * boolean, and is only logged; diquflag1 does the same for the year popup.
     */
    private String diquflag = "true";
    private String diquflag1 = "true";
    /**
     * Prefix of every row's content text; it is not reassigned anywhere in this class.
     */
    private String diming = "(全省范围内)";
    private String role = "";
    private String phone = "";
    private String type = "";
    private String name = "";
    private int[] img = {R.drawable.baogu, R.drawable.bendilurupanjueshu, R.drawable.dahudangan, R.drawable.daiban, R.drawable.fajianren, R.drawable.fujianguodong, R.drawable.guowangcheliang, R.drawable.hangyerenyuan, R.drawable.jichaduiwu, R.drawable.lingshouhu, R.drawable.lingshouhucheliang, R.drawable.neibuyuangong, R.drawable.sheancheliang, R.drawable.sheanrenyuan, R.drawable.shexingyisong, R.drawable.shoujianren, R.drawable.tongxunhuadan, R.drawable.wangshanggongbupanjueshu, R.drawable.wuzhengshanghu, R.drawable.xianyicheliang, R.drawable.xingzhengchufa, R.drawable.yiban, R.drawable.yibananjian, R.drawable.zhongdaanjian, R.drawable.zhongdianjiankong};
    /**
     * One chip per label in the year grid, so nine chips.
     */
    private String[] year = {"2010", "2011", "2012", "2013", "2014", "2015", "2016", "2017", "2018"};
    /**
     * Categories of the chosen group in display order, each with a name and an img. The response
     * loop pairs index i here with index i of the server's data array.
     */
    private List<HashMap<String, Object>> strName = new ArrayList();
    private final String[] mTitles1 = {"零售户", "无证商户", "大户档案", "稽查队伍"};
    private final String[] mTitles3 = {"高速公路", "低速公路"};
    private final String[] mTitles2 = {"行政处罚", "涉刑移送"};
    private final String[] mTitles4 = {"查处包裹", "收件人", "发件人"};
    private final String[] mTitles5 = {"重大案件", "一般案件", "福建广东", "重点监控", "内部员工"};
    private final String[] mTitles6 = {"行业人员", "涉案人员", "零售户", "通讯话单", "重点监控"};
    private final String[] mTitles7 = {"涉案车辆", "嫌疑车辆", "零售户车辆", "过往车辆"};
    private final String[] mTitles8 = {"网上公布判决书", "本地录入判决书"};
    private String flag = "";
    private int[] img1 = {R.drawable.lingshouhu, R.drawable.wuzhengshanghu, R.drawable.dahudangan, R.drawable.jichaduiwu};
    private int[] img2 = {R.drawable.guowangcheliang, R.drawable.xianyicheliang};
    private int[] img3 = {R.drawable.xingzhengchufa, R.drawable.shexingyisong};
    private int[] img4 = {R.drawable.baogu, R.drawable.shoujianren, R.drawable.fajianren};
    private int[] img5 = {R.drawable.zhongdaanjian, R.drawable.yibananjian, R.drawable.fujianguodong, R.drawable.zhongdianjiankong, R.drawable.neibuyuangong};
    private int[] img6 = {R.drawable.hangyerenyuan, R.drawable.sheanrenyuan, R.drawable.lingshouhu, R.drawable.tongxunhuadan, R.drawable.zhongdianjiankong};
    private int[] img7 = {R.drawable.sheancheliang, R.drawable.xianyicheliang, R.drawable.lingshouhucheliang, R.drawable.guowangcheliang};
    private int[] img8 = {R.drawable.wangshanggongbupanjueshu, R.drawable.bendilurupanjueshu};
    /**
     * Place filters taken from the intent. The picker later rewrites city and area by name, while
     * provinceid, cityid and areaid keep their intent values.
     */
    private String provinceid = "";
    private String cityid = "";
    private String areaid = "";
    private String province = "";
    private String city = "";
    private String area = "";
    private String datatype = "";
    private String total = "";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_shujugunali1);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayShowCustomEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        // Shown when the statistics request starts and cancelled on each of its outcomes.
        this.dialogLoading = new HkDialogLoading(this);
        this.layout_route = (LinearLayout) findViewById(R.id.layout_route);
        // Both filter bars start hidden.
        this.layout_route.setVisibility(View.GONE);
        this.tv_route = (TextView) findViewById(R.id.tv_route);
        this.img_route = (ImageView) findViewById(R.id.img_route);
        // Tapping the year bar first closes the place popup, so the two popups are not left open
        // together, and then toggles the year popup and its arrow icon.
        this.layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MLog.i("diquflag1", ShuJuGuanLi12Activity.this.diquflag1);
                if (ShuJuGuanLi12Activity.this.popLeft != null) {
                    ShuJuGuanLi12Activity.this.popLeft.dismiss();
                }
                // A missing or hidden popup is opened and the method returns; an open one falls
                // through to the dismissal below.
                if (ShuJuGuanLi12Activity.this.popRight == null || !ShuJuGuanLi12Activity.this.popRight.isShowing()) {
                    // Before API 24 the popup drops under the bar. From API 24 its top edge is
                    // placed by hand at the bar's bottom on screen: a bar at y=300 with height 60
                    // puts the popup at y=360, at x=0.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        ShuJuGuanLi12Activity.this.popRight.showAsDropDown(view);
                    } else {
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        ShuJuGuanLi12Activity.this.popRight.showAtLocation(view, 0, 0, location[1] + view.getHeight());
                    }
                    ShuJuGuanLi12Activity.this.img_route.setImageResource(R.drawable.p7);
                    ShuJuGuanLi12Activity.this.diquflag1 = "false";
                    return;
                }
                ShuJuGuanLi12Activity.this.popRight.dismiss();
                ShuJuGuanLi12Activity.this.img_route.setImageResource(R.drawable.pa);
                ShuJuGuanLi12Activity.this.diquflag1 = "true";
            }
        });
        // Builds the year popup once. Each call appends another set of year chips to productList,
        // so it runs only here.
        popRight();
        this.layout_diqu = (LinearLayout) findViewById(R.id.layout_diqu);
        this.layout_diqu.setVisibility(View.GONE);
        this.tv_diqu = (TextView) findViewById(R.id.tv_diqu);
        this.img_diqu = (ImageView) findViewById(R.id.img_diqu);
        // Same toggle as the year bar, except that popLeft(view) inflates a new picker every time
        // it opens.
        this.layout_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ShuJuGuanLi12Activity.this.popRight != null) {
                    ShuJuGuanLi12Activity.this.popRight.dismiss();
                }
                if (ShuJuGuanLi12Activity.this.popLeft == null || !ShuJuGuanLi12Activity.this.popLeft.isShowing()) {
                    ShuJuGuanLi12Activity.this.popLeft(view);
                    ShuJuGuanLi12Activity.this.img_diqu.setImageResource(R.drawable.p7);
                    ShuJuGuanLi12Activity.this.diquflag = "false";
                    return;
                }
                ShuJuGuanLi12Activity.this.popLeft.dismiss();
                ShuJuGuanLi12Activity.this.img_diqu.setImageResource(R.drawable.pa);
                ShuJuGuanLi12Activity.this.diquflag = "true";
            }
        });
        // A single queue with five worker threads carries both requests this screen sends.
        this.requestQueue = NoHttp.newRequestQueue(5);
        this.daoSession = GreenDaoManager.getInstance().getSession();
        this.loginDao = this.daoSession.getLoginDao();
        // With no login stored, session stays empty and the requests send an empty session.
        this.zm_userList = this.loginDao.queryBuilder().list();
        if (this.zm_userList.size() > 0) {
            this.session = this.zm_userList.get(0).getmSession();
            this.province = this.zm_userList.get(0).getRole_province();
            // Drops the first two characters of the stored name; a name shorter than two
            // characters throws here.
            this.phone = this.zm_userList.get(0).getmName().substring(2);
            this.role = this.zm_userList.get(0).getRole();
        }
        this.list = new ArrayList();
        Intent intent = getIntent();
        // Each extra read through toString() must be set by the caller, because a missing one is
        // null and throws. The intent's province replaces the one read from the login.
        this.city = intent.getStringExtra("city").toString().trim();
        this.cityid = intent.getStringExtra("cityid").toString().trim();
        this.provinceid = intent.getStringExtra("provinceid").toString().trim();
        this.province = intent.getStringExtra("province").toString().trim();
        this.areaid = intent.getStringExtra("areaid").toString().trim();
        this.area = intent.getStringExtra("area").toString().trim();
        this.flag = intent.getStringExtra("flag").toString().trim();
        this.datatype = intent.getStringExtra("datatype").toString().trim();
        this.msgInfo = intent.getStringExtra("msgInfo").toString().trim();
        this.total = intent.getStringExtra("total").toString().trim();
        // "type" (1 to 8) names the group whose categories are listed: its titles with their icons.
        this.type = intent.getStringExtra("type");
        // Index g serves type g+1. The icon arrays are listed as img1, img3, img2, so group 2's
        // titles take img3 and group 3's take img2. Each title array must be no longer than its
        // icon array, or imgs[g][i] throws.
        String[][] titles = {this.mTitles1, this.mTitles2, this.mTitles3, this.mTitles4, this.mTitles5, this.mTitles6, this.mTitles7, this.mTitles8};
        int[][] imgs = {this.img1, this.img3, this.img2, this.img4, this.img5, this.img6, this.img7, this.img8};
        for (int g = 0; g < titles.length; g++) {
            // The type test sits in the loop condition, so every group except the chosen one adds
            // nothing. For example, type "4" gives g=3 and adds the three mTitles4 names with the
            // three img4 icons.
            for (int i = 0; (g + 1 + "").equals(this.type) && i < titles[g].length; i++) {
                HashMap<String, Object> category = new HashMap<>();
                category.put("name", titles[g][i]);
                category.put("img", imgs[g][i]);
                this.strName.add(category);
            }
        }
        this.rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler);
        this.rv_sheet.setFocusable(false);
        this.rv_sheet.setNestedScrollingEnabled(false);
        this.mLayoutManager = new LinearLayoutManager(this);
        this.rv_sheet.setLayoutManager(this.mLayoutManager);
        this.rv_sheet.setLoadingListener(this);
        this.rv_sheet.addItemDecoration(new MyDecoration(this, 1, Color.parseColor("#F2F2F2"), 1));
        // The adapter starts with list still empty; rows arrive later from
        // selectdoubtexpressTask1's response.
        this.sheetAdapter = new SercahQuanBu12Adapter(this.list, "");
        this.sheetAdapter.setOnRecyclerViewItemListener(new SercahQuanBu12Adapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int i) {
                // XRecyclerView positions include the refresh header
                int position = i - 1;
                MLog.i("type", ((HashMap) ShuJuGuanLi12Activity.this.list.get(position)).get("type").toString().trim());
                // The screen's own type picks the target screen. The tapped row matters only for
                // group 1, where its index is passed on, and for the server-type check at the end.
                if ("1".equals(ShuJuGuanLi12Activity.this.type)) {
                    Intent intent2 = new Intent(ShuJuGuanLi12Activity.this, ZQFragmentActivity.class);
                    // ZQFragmentActivity requires the place and filter extras; this screen's own are handed on.
                    intent2.putExtra("city", ShuJuGuanLi12Activity.this.city);
                    intent2.putExtra("cityid", ShuJuGuanLi12Activity.this.cityid);
                    intent2.putExtra("provinceid", ShuJuGuanLi12Activity.this.provinceid);
                    intent2.putExtra("province", ShuJuGuanLi12Activity.this.province);
                    intent2.putExtra("areaid", ShuJuGuanLi12Activity.this.areaid);
                    intent2.putExtra("area", ShuJuGuanLi12Activity.this.area);
                    intent2.putExtra("flag", ShuJuGuanLi12Activity.this.flag);
                    intent2.putExtra("datatype", ShuJuGuanLi12Activity.this.datatype);
                    intent2.putExtra("msgInfo", ShuJuGuanLi12Activity.this.msgInfo);
                    // The row index becomes the category within group 1. For example, adapter
                    // position 3 is list index 2, the third row, and sends "2".
                    intent2.putExtra("type", position + "");
                    ShuJuGuanLi12Activity.this.startActivity(intent2);
                }
                // Groups 2 to 8 each open their own tab screen with an empty msgInfo, whichever
                // row was tapped.
                if ("2".equals(ShuJuGuanLi12Activity.this.type)) {
                    Intent intent3 = new Intent(ShuJuGuanLi12Activity.this, AnJianTabActivity.class);
                    intent3.putExtra("msgInfo", "");
                    ShuJuGuanLi12Activity.this.startActivity(intent3);
                }
                if ("3".equals(ShuJuGuanLi12Activity.this.type)) {
                    Intent intent4 = new Intent(ShuJuGuanLi12Activity.this, TongXingTabActivity.class);
                    intent4.putExtra("msgInfo", "");
                    ShuJuGuanLi12Activity.this.startActivity(intent4);
                }
                if ("4".equals(ShuJuGuanLi12Activity.this.type)) {
                    Intent intent5 = new Intent(ShuJuGuanLi12Activity.this, WuLiuTabActivity.class);
                    intent5.putExtra("msgInfo", "");
                    ShuJuGuanLi12Activity.this.startActivity(intent5);
                }
                if ("5".equals(ShuJuGuanLi12Activity.this.type)) {
                    Intent intent6 = new Intent(ShuJuGuanLi12Activity.this, RenYuanTabActivity.class);
                    intent6.putExtra("msgInfo", "");
                    ShuJuGuanLi12Activity.this.startActivity(intent6);
                }
                if ("6".equals(ShuJuGuanLi12Activity.this.type)) {
                    Intent intent7 = new Intent(ShuJuGuanLi12Activity.this, TongXunLuTabActivity.class);
                    intent7.putExtra("msgInfo", "");
                    ShuJuGuanLi12Activity.this.startActivity(intent7);
                }
                if ("7".equals(ShuJuGuanLi12Activity.this.type)) {
                    Intent intent8 = new Intent(ShuJuGuanLi12Activity.this, CarTabActivity.class);
                    intent8.putExtra("msgInfo", "");
                    ShuJuGuanLi12Activity.this.startActivity(intent8);
                }
                if ("8".equals(ShuJuGuanLi12Activity.this.type)) {
                    Intent intent9 = new Intent(ShuJuGuanLi12Activity.this, PanJueShuTabActivity.class);
                    intent9.putExtra("msgInfo", "");
                    ShuJuGuanLi12Activity.this.startActivity(intent9);
                }
                // This check is separate from the group tests, so a row whose server type is "9"
                // opens XinBanTabActivity in addition to any screen started above.
                if ("9".equals(((HashMap) ShuJuGuanLi12Activity.this.list.get(position)).get("type").toString().trim())) {
                    Intent intent10 = new Intent(ShuJuGuanLi12Activity.this, XinBanTabActivity.class);
                    intent10.putExtra("msgInfo", "");
                    ShuJuGuanLi12Activity.this.startActivity(intent10);
                }
            }
        });
        this.rv_sheet.setAdapter(this.sheetAdapter);
        // Starts the first load through the refresh path, which fills list via onRefresh.
        this.rv_sheet.refresh();
    }

    @Override
    protected void onDestroy() {
        // Cancels every pending request and stops the queue's workers, so the requests started
        // here do not outlive the screen.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // The reload runs 100 ms later through a Handler created on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing before the request keeps rows from piling up across refreshes. The
                // request is asynchronous, so the notify below shows an empty list, and rows
                // appear only when onSucceed adds them and notifies again.
                ShuJuGuanLi12Activity.this.list.clear();
                ShuJuGuanLi12Activity.this.page = 1;
                ShuJuGuanLi12Activity.this.selectdoubtexpressTask1();
                ShuJuGuanLi12Activity.this.sheetAdapter.notifyDataSetChanged();
                // Ends the refresh header at once, without waiting for the response.
                ShuJuGuanLi12Activity.this.rv_sheet.refreshComplete();
            }
        }, 100L);
    }

    @Override
    public void onLoadMore() {
        MLog.i("page", "page" + this.page);
        // There is no paging: every load-more attempt is answered at once with no more data.
        this.rv_sheet.setNoMore(true);
        this.sheetAdapter.notifyDataSetChanged();
    }

    private void selectdoubtexpressTask1() {
        // Unix time in seconds. It is sent as check_app_time and mixed into the checksum, so both
        // must come from this single value.
        String timestamp = (System.currentTimeMillis() / 1000) + "";
        HashMap hashMap = new HashMap();
        hashMap.put("datatype", this.datatype);
        hashMap.put("provinceid", this.provinceid);
        hashMap.put("cityid", this.cityid);
        hashMap.put("areaid", this.areaid);
        hashMap.put("province", this.province);
        hashMap.put("city", this.city);
        hashMap.put("area", this.area);
        String url = AppConfig.Url + "search_data-data_statistical";
        hashMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        hashMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        hashMap.put("session", this.session);
        // The same JSON string is sent as app_data and fed into the checksum, so any field added
        // to hashMap above is covered by the checksum too.
        String appData = ConvertJson.simpleMapToJsonStr(hashMap);
        MLog.i("1111", appData.toString());
        Request request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", timestamp);
        AppConfig.getInstance();
        // checksum = SHA-1 of (app secret + MD5 of app_data + timestamp), all as strings joined in
        // that order.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(appData.toString()) + timestamp));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        // The custom SSL context is applied only when SSLContextUtil returns one; otherwise the
        // request keeps the library's default socket factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // The request is queued with what=0, which the handlers do not read.
        this.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int i) {
                ShuJuGuanLi12Activity.this.dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("1111", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("1111", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // Only code 200 builds rows; any other code shows the server's message as a
                    // toast.
                    if ("200".equals(code)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Rows follow strName, not the server array. Row i takes its datatype from
                        // data[i] and its title and icon from strName[i], so the server array must
                        // be at least as long and in the same order. With type "4", rows come from
                        // data[0], data[1] and data[2]; a shorter array throws into the catch
                        // below.
                        for (int i = 0; i < ShuJuGuanLi12Activity.this.strName.size(); i++) {
                            HashMap item = new HashMap();
                            item.put("type", jsonArray.getJSONObject(i).get("datatype").toString().trim());
                            // Every row's content is diming followed by the character 共; no number
                            // is appended here.
                            item.put("content", ShuJuGuanLi12Activity.this.diming + "共");
                            item.put("title", ((HashMap) ShuJuGuanLi12Activity.this.strName.get(i)).get("name"));
                            item.put("img", ((HashMap) ShuJuGuanLi12Activity.this.strName.get(i)).get("img"));
                            ShuJuGuanLi12Activity.this.list.add(item);
                        }
                        ShuJuGuanLi12Activity.this.sheetAdapter.notifyDataSetChanged();
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // K500 also marks the list as having no more data, on top of the toast.
                        if ("K500".equals(code)) {
                            ShuJuGuanLi12Activity.this.rv_sheet.setNoMore(true);
                            ShuJuGuanLi12Activity.this.sheetAdapter.notifyDataSetChanged();
                        }
                        if ("306".equals(code)) {
                        }
                    }
                    // The loading dialog is cancelled on every path: here after success or a
                    // server error code, in the catch on parse errors, and in onFailed on
                    // transport errors.
                    ShuJuGuanLi12Activity.this.dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    ShuJuGuanLi12Activity.this.dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int i, Response<String> response) {
                // Transport failures go to exceptionMsg for a toast; the tag passed is
                // "updateTask".
                Exception exception = response.getException();
                ShuJuGuanLi12Activity.this.exceptionMsg(exception, "updateTask");
                ShuJuGuanLi12Activity.this.dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int i) {
            }
        });
    }

    /**
     * Maps NoHttp error types to user toasts. tag is only logged, in the fallback branch.
     */
    public void exceptionMsg(Exception exc, String tag) {
        // The checks run top to bottom, so the first matching type picks the message.
        if (exc instanceof NetworkError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exc instanceof TimeoutError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exc instanceof UnKnownHostError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exc instanceof URLError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exc instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exc instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exc.toString() + "---" + tag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the cities of the login's province with their companies and builds the two-level
     * place tree that popLeft shows. Its app_data holds only device, version, session and
     * province, and it is signed the same way as selectdoubtexpressTask1. It appends to mainList
     * and mChildrenListLists without clearing them and shows no loading dialog.
     */
    private void KuaiDi02Task() {
        String timestamp = (System.currentTimeMillis() / 1000) + "";
        HashMap hashMap = new HashMap();
        hashMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        hashMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        hashMap.put("session", this.session);
        hashMap.put("province", this.province);
        String appData = ConvertJson.simpleMapToJsonStr(hashMap);
        AppConfig.getInstance();
        Request request = NoHttp.createStringRequest(AppConfig.getUrl() + "search-search_area_company", RequestMethod.GET);
        request.add("app_data", appData.toString());
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", timestamp);
        AppConfig.getInstance();
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(appData.toString()) + timestamp));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        this.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int i) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Index 0 of both lists is the whole-province choice. Its single child
                        // carries the province name, which the picker's click handler turns into
                        // an empty city and area.
                        HashMap provinceItem = new HashMap();
                        provinceItem.put("img", Integer.valueOf(R.drawable.u288));
                        provinceItem.put("txt", "全省");
                        provinceItem.put("cityID", "");
                        provinceItem.put("id", "");
                        ShuJuGuanLi12Activity.this.mainList.add(provinceItem);
                        ArrayList provinceChildren = new ArrayList();
                        HashMap provinceChild = new HashMap();
                        provinceChild.put("areaID", "");
                        provinceChild.put("area", "河南省");
                        provinceChild.put("id", "-1");
                        provinceChild.put("flag", "sheng");
                        provinceChildren.add(provinceChild);
                        MLog.i("parentKey", "showText :" + ShuJuGuanLi12Activity.this.mChildrenListLists.toString());
                        ShuJuGuanLi12Activity.this.mChildrenListLists.add(provinceChildren);
                        // Each city adds one left item and one right list. The list's first entry
                        // is the city itself (flag "shi"), followed by its companies (flag
                        // "xian"). For example, data [{city:"A", company:"x,y"}] gives mainList
                        // [province, A] and mChildrenListLists [[province], [A, x, y]].
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject cityObject = jsonArray.getJSONObject(i);
                            HashMap cityItem = new HashMap();
                            cityItem.put("img", Integer.valueOf(R.drawable.u288));
                            cityItem.put("txt", cityObject.get("city").toString().trim());
                            // cityID and id are the city's index in the server array, not an id
                            // sent by the server.
                            cityItem.put("cityID", i + "");
                            cityItem.put("id", i + "");
                            ShuJuGuanLi12Activity.this.mainList.add(cityItem);
                            ArrayList cityChildren = new ArrayList();
                            HashMap cityChild = new HashMap();
                            cityChild.put("areaID", "");
                            cityChild.put("area", cityObject.get("city").toString().trim() + "");
                            cityChild.put("id", i + "");
                            cityChild.put("flag", "shi");
                            cityChildren.add(cityChild);
                            // Companies arrive as one comma-separated string. An empty string
                            // still yields one entry, because split returns a one-element array
                            // for it.
                            String[] companies = cityObject.get("company").toString().trim().split(",");
                            for (int j = 0; j < companies.length; j++) {
                                HashMap companyChild = new HashMap();
                                companyChild.put("areaID", j + "");
                                companyChild.put("area", companies[j]);
                                companyChild.put("id", j + "");
                                companyChild.put("flag", "xian");
                                cityChildren.add(companyChild);
                            }
                            ShuJuGuanLi12Activity.this.mChildrenListLists.add(cityChildren);
                        }
                    } else {
                        // The toast adds "2" to the end of the server message.
                        Util.showToast(MainApplication.getInstance(), message + "2");
                        // Code 306 deletes all stored logins, opens LoginActivity and closes this
                        // screen.
                        if ("306".equals(code)) {
                            ShuJuGuanLi12Activity.this.loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            ShuJuGuanLi12Activity.this.startActivity(intent);
                            ShuJuGuanLi12Activity.this.finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int i, Response<String> response) {
                Exception exception = response.getException();
                ShuJuGuanLi12Activity.this.exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int i) {
            }
        });
    }

    /**
     * Wires the two picker columns. A left tap shows that item's right list and sets city; a right
     * tap sets area, closes the popup and reloads.
     */
    private void initView(View view) {
        this.mainlist = (ListView) view.findViewById(R.id.classify_mainlist);
        this.morelist = (ListView) view.findViewById(R.id.classify_morelist);
        this.mainAdapter = new ClassifyMainAdapter(this, this.mainList);
        this.mainAdapter.setSelectItem(0);
        this.mainlist.setAdapter(this.mainAdapter);
        this.mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view2, int i, long j) {
                // Index i of mainList selects list i of mChildrenListLists, so this relies on the
                // two lists staying parallel.
                ShuJuGuanLi12Activity.this.initAdapter((List) ShuJuGuanLi12Activity.this.mChildrenListLists.get(i));
                ShuJuGuanLi12Activity.this.mainAdapter.setSelectItem(i);
                ShuJuGuanLi12Activity.this.mainAdapter.notifyDataSetChanged();
                // The first child names the city itself, or the province for index 0, so city
                // becomes that name.
                ShuJuGuanLi12Activity.this.city = ((Map) ((List) ShuJuGuanLi12Activity.this.mChildrenListLists.get(i)).get(0)).get("area").toString().trim();
                MLog.i("mainlist", ((List) ShuJuGuanLi12Activity.this.mChildrenListLists.get(i)).toString());
            }
        });
        this.mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        this.morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view2, int i, long j) {
                // moreAdapter exists by now, because popLeft calls initAdapter before the popup is
                // shown.
                ShuJuGuanLi12Activity.this.moreAdapter.setSelectItem(i);
                ShuJuGuanLi12Activity.this.moreAdapter.notifyDataSetChanged();
                ShuJuGuanLi12Activity.this.mParentLists = (HashMap) ShuJuGuanLi12Activity.this.moreAdapter.getItem(i);
                MLog.i("mainlist", ShuJuGuanLi12Activity.this.mParentLists.get("area").toString());
                ShuJuGuanLi12Activity.this.tv_diqu.setText(ShuJuGuanLi12Activity.this.mParentLists.get("area").toString());
                ShuJuGuanLi12Activity.this.area = ShuJuGuanLi12Activity.this.mParentLists.get("area").toString();
                // Picking the city's own header entry means the whole city, so area is cleared.
                // With city A: tapping A gives city "A" and area ""; tapping x gives city "A" and
                // area "x".
                if (ShuJuGuanLi12Activity.this.city.equals(ShuJuGuanLi12Activity.this.area)) {
                    ShuJuGuanLi12Activity.this.area = "";
                }
                // Picking the province entry clears both city and area, so the request covers the
                // whole province.
                if (ShuJuGuanLi12Activity.this.city.equals("河南省") || ShuJuGuanLi12Activity.this.area.equals("河南省")) {
                    ShuJuGuanLi12Activity.this.city = "";
                    ShuJuGuanLi12Activity.this.area = "";
                }
                ShuJuGuanLi12Activity.this.popLeft.dismiss();
                // Only the names change; cityid and areaid keep their intent values. refresh()
                // reloads the list with the new filter.
                ShuJuGuanLi12Activity.this.page = 1;
                ShuJuGuanLi12Activity.this.rv_sheet.refresh();
            }
        });
    }

    private ClassifyMainAdapter mainAdapter;

    /**
     * Puts a new adapter on the right column over the given list, which resets its selection.
     */
    private void initAdapter(List<Map<String, Object>> list) {
        this.moreAdapter = new ClassifyMoreAdapter(this, list);
        this.morelist.setAdapter(this.moreAdapter);
        this.moreAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the place popup from scratch each time it opens, with the first left item selected
     * and its list shown. mChildrenListLists must hold at least one group, or get(0) throws.
     */
    private void popLeft(View view) {
        this.layoutLeft = getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(this.layoutLeft);
        this.mainAdapter.notifyDataSetChanged();
        initAdapter(this.mChildrenListLists.get(0));
        // The popup fills the screen and its dimmed background covers the
        // content behind it.
        this.popLeft = new PopupWindow(this.layoutLeft, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.popLeft.setAnimationStyle(R.style.popup_window_anim);
        this.popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        this.popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Same placement rule as the year popup: a drop-down before API 24, and from API 24 a
        // manual position under the anchor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            this.popLeft.showAsDropDown(view);
        } else {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            this.popLeft.showAtLocation(view, 0, 0, location[1] + view.getHeight());
        }
        // The close area inside the popup resets the arrow icon and diquflag together with the
        // dismissal, as the bar toggle does.
        this.layout_pop_close = (LinearLayout) this.layoutLeft.findViewById(R.id.layout_left_close);
        this.layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                ShuJuGuanLi12Activity.this.popLeft.dismiss();
                ShuJuGuanLi12Activity.this.img_diqu.setImageResource(R.drawable.pa);
                ShuJuGuanLi12Activity.this.diquflag = "true";
            }
        });
        // ACTION_OUTSIDE closes the popup and resets the arrow and flag. Returning false for every
        // other event lets the popup's own views handle it.
        this.popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view2, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_OUTSIDE) {
                    return false;
                }
                ShuJuGuanLi12Activity.this.popLeft.dismiss();
                ShuJuGuanLi12Activity.this.img_diqu.setImageResource(R.drawable.pa);
                ShuJuGuanLi12Activity.this.diquflag = "true";
                return true;
            }
        });
    }

    /**
     * Builds the year popup once: the nine years as chips in a four-column staggered grid, where a
     * tap selects one year. The search button closes the popup and resets the arrow; no request in
     * this class reads the chosen year.
     */
    private void popRight() {
        this.layoutRight = getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);
        ((Button) this.layoutRight.findViewById(R.id.button_serch)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShuJuGuanLi12Activity.this.popRight.dismiss();
                ShuJuGuanLi12Activity.this.img_route.setImageResource(R.drawable.pa);
                ShuJuGuanLi12Activity.this.diquflag1 = "true";
            }
        });
        this.recyclerView = (RecyclerView) this.layoutRight.findViewById(R.id.recycler_view);
        this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        RecycleItemClickListener recycleItemClickListener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Toasts the tapped index, clears every flag and then sets the tapped one, so
                // after each tap exactly one year is marked.
                Toast.makeText(ShuJuGuanLi12Activity.this, i + "", Toast.LENGTH_SHORT).show();
                for (int i2 = 0; i2 < ShuJuGuanLi12Activity.this.productList.size(); i2++) {
                    ((HashMap) ShuJuGuanLi12Activity.this.productList.get(i2)).put("flag", "0");
                }
                ((HashMap) ShuJuGuanLi12Activity.this.productList.get(i)).put("flag", "1");
                ShuJuGuanLi12Activity.this.adapter.notifyDataSetChanged();
            }
        };
        for (int i = 0; i < this.year.length; i++) {
            HashMap<String, String> hashMap = new HashMap<>();
            // Each chip starts unselected; the adapter reads the label from the diming key.
            hashMap.put("type", "1");
            hashMap.put("flag", "0");
            hashMap.put("diming", this.year[i]);
            this.productList.add(hashMap);
        }
        this.adapter = new zhipai1Adapter(this, this.productList, recycleItemClickListener);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setFocusable(false);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.addItemDecoration(new MarginDecoration(this));
        // Full-screen popup over a half-transparent black background, set up like popLeft.
        this.popRight = new PopupWindow(this.layoutRight, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.popRight.setAnimationStyle(R.style.popup_window_anim);
        this.popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        this.popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.layout_right_close = (LinearLayout) this.layoutRight.findViewById(R.id.layout_right_close);
        this.layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShuJuGuanLi12Activity.this.popRight.dismiss();
                ShuJuGuanLi12Activity.this.img_route.setImageResource(R.drawable.pa);
                ShuJuGuanLi12Activity.this.diquflag1 = "true";
            }
        });
        // Outside touches close the year popup and reset its arrow and flag; every other event
        // passes through.
        this.popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_OUTSIDE) {
                    return false;
                }
                ShuJuGuanLi12Activity.this.popRight.dismiss();
                ShuJuGuanLi12Activity.this.img_route.setImageResource(R.drawable.pa);
                ShuJuGuanLi12Activity.this.diquflag1 = "true";
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home closes the screen. The details item closes the year popup and then toggles the
        // place popup, anchored at the place bar. Every other item goes to the default handling.
        int itemId = menuItem.getItemId();
        if (itemId != android.R.id.home) {
            if (itemId == R.id.menu_info_details) {
                if (this.popRight != null) {
                    this.popRight.dismiss();
                }
                MLog.i("diquflag", this.diquflag);
                if (this.popLeft == null || !this.popLeft.isShowing()) {
                    popLeft(findViewById(R.id.layout_diqu));
                    this.img_diqu.setImageResource(R.drawable.p7);
                    this.diquflag = "false";
                } else {
                    this.popLeft.dismiss();
                    this.img_diqu.setImageResource(R.drawable.pa);
                    this.diquflag = "true";
                }
                return true;
            }
        } else {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
