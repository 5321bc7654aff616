/*
 * Shows per-region data statistics and opens a detail screen for the statistic the user taps.
 * Startup reads session and province from the first stored Login row, then fetches the place list
 * (cities, each with areas) into an expandable grid whose first group is a synthetic province-wide
 * entry. Expanding a group or clicking a child writes the chosen city or area into shared fields,
 * resets datatype and flag, and re-runs the statistics query, which refills the recycler list. A
 * tapped row's datatype picks which activity to launch and which extras to send, using the same
 * region fields and flag. At most one group stays expanded, tracked by sign.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ExpandableGridAdapter;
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

public class ShuJuGuanLiActivity extends AppCompatActivity implements XRecyclerView.LoadingListener {
    /**
     * Created in onCreate with two worker threads and shared by the place request and the
     * statistics request; it must exist before either request is queued.
     */
    private   RequestQueue requestQueue;
    /**
     * Shown when the statistics request starts, and cancelled on success, parse error, failure and
     * again in onFinish, so any of these paths closes it.
     */
    private HkDialogLoading dialogLoading;
    /**
     * 展开gridview
     */
    private ExpandableListView expandableGridView;
    /**
     * Assigned only when the place request succeeds; the group and child listeners call
     * setSelectedPosition on it to highlight the current choice.
     */
    private ExpandableGridAdapter adapter;

    /**
     * 顶部TextView
     */
    private TextView tv_name;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * All stored login rows; only the first is read, and an empty list leaves session null and the
     * province fields empty.
     */
    private List<Login> zm_userList=new ArrayList<>();
    /**
     * gridview父级标题
     */
    private List<HashMap<String, Object>> parentList =  new ArrayList<HashMap<String,Object>>();
    /**
     * gridview子集标题
     */
    private Map<String, List<HashMap<String, Object>>> childList = new HashMap<String, List<HashMap<String, Object>>>();
    /**
     * 展开gridviewitem内容
     */
    private List<HashMap<String, Object>> childItem = new ArrayList<HashMap<String, Object>>();
    /**
     * Sent in both request payloads; stays null when no login row exists.
     */
    private  String session;// session
    /**
     * 标识
     */
    private String flag = "2";
    private String provinceid="";//省份id
    /**
     * Set from the expanded group's companyid, and cleared when the synthetic province group or
     * the province child is chosen.
     */
    private String cityid="";//市id
    /**
     * Set by a child click and cleared on every group expansion, so a new city query never carries
     * an area from another city.
     */
    private String areaid="";//区域id
    private String province="";//省份
    private String city="";//市
    private String area="";//区域
    /**
     * Reset to empty before each region query, so statistics cover all types; set from the tapped
     * row's type just before launching a detail screen.
     */
    private String datatype="";//类型
    /**
     * Never reassigned here, so every launch intent carries it as an empty string.
     */
    private String msgInfo="";
    private String xianshi="zhw";
    private LinearLayoutManager mLayoutManager;
    /**
     * Statistics rows; each map holds content, total, img, name and type, filled by
     * selectdoubtexpressTask and read by the row click listener.
     */
    private List<HashMap<String, Object>> list;
    private SercahQuanBu2Adapter sheetAdapter;
    private XRecyclerView rv_sheet;
    /**
     * Icons are handed out by row order: the row at index i gets img[i], so a row's icon follows
     * its position in the response, not its datatype.
     */
    private int img[] = {
            R.drawable.ok,
            R.drawable.nf,
            R.drawable.nx,
            R.drawable.o_,
            R.drawable.oe,
            R.drawable.nx,
            R.drawable.nv,
            R.drawable.oe,
            R.drawable.jichaduiwu,
            R.drawable.lingshouhu,
            R.drawable.lingshouhucheliang,
            R.drawable.neibuyuangong,
            R.drawable.sheancheliang,
            R.drawable.sheanrenyuan,
            R.drawable.shexingyisong,
            R.drawable.shoujianren,
            R.drawable.tongxunhuadan,
            R.drawable.wangshanggongbupanjueshu,
            R.drawable.wuzhengshanghu,
            R.drawable.xianyicheliang,
            R.drawable.xingzhengchufa,
            R.drawable.yiban,
            R.drawable.yibananjian,
            R.drawable.zhongdaanjian,
            R.drawable.zhongdianjiankong,
    };




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shujugunali);
        ActionBar actionBar = getSupportActionBar();//关联actionBar，拿到ActionBar
        actionBar.setDisplayShowCustomEnabled(true);//加载自定义的布局文件
        actionBar.setDisplayHomeAsUpEnabled(true); // 这句显示一个返回箭头

        dialogLoading=new HkDialogLoading(this);
        // The queue is created before refresh() and KuaiDi02Task() below, both of which enqueue on
        // it.
        requestQueue= NoHttp.newRequestQueue(2);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao=daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With no stored login, session stays null and provinceid and province stay empty, so
        // requests go out without them.
        if(zm_userList.size()>0){
            session=zm_userList.get(0).getmSession();// session
            provinceid=zm_userList.get(0).getRole_province();//省份id
            province=zm_userList.get(0).getProvince();//省份
        }
        // 初始化控件
        expandableGridView = (ExpandableListView) findViewById(R.id.list);
        // Removes the default expand arrow; the group views supplied by the adapter carry their
        // own look.
        expandableGridView.setGroupIndicator(null);
        tv_name = (TextView) findViewById(R.id.tv_name);
        // Listeners are registered before any adapter exists; they only fire once the place
        // request has set one.
        setListener();

        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler);
        // 禁止滑动从头部开始
        rv_sheet.setFocusable(false);
        // Together with setFocusable(false) this keeps the outer layout from scrolling to the
        // recycler when it gains focus, and lets the parent handle scrolling.
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(this);
        list =new ArrayList<>();
        rv_sheet.setLayoutManager(mLayoutManager);
        // This activity is the listener, so pull-to-refresh reaches onRefresh and scrolling to the
        // bottom reaches onLoadMore.
        rv_sheet.setLoadingListener(this);
        rv_sheet. addItemDecoration(new MyDecoration(this,
                //方向
                1,
                //颜色
                Color.parseColor("#F2F2F2"),
                //高度
                5));
        sheetAdapter = new SercahQuanBu2Adapter(list);
        // Tapping a row launches a detail screen chosen by the row's type, passing the current
        // region and the row's total.
        sheetAdapter.setOnRecyclerViewItemListener(new SercahQuanBu2Adapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // The click position is taken as one past the index in list, so position 1 reads
                // list.get(0).
                datatype=list.get(position-1).get("type").toString().trim();
                // A row whose total is "0" only shows a no-data toast and launches nothing.
                if("0".equals(list.get(position-1).get("total").toString())){
                    Toast.makeText(ShuJuGuanLiActivity.this,"无数据",Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent=new Intent();
                    MLog.i("provinceid",provinceid+province+cityid+city+areaid+area);
                    intent.setClass(ShuJuGuanLiActivity.this,ZQFragmentActivity.class);
                    intent.putExtra("msgInfo",msgInfo);
                    // The extra is the literal string "flag", not the value of the flag field; the
                    // field is used only to pick the role below.
                    intent.putExtra("flag","flag");
                    intent.putExtra("provinceid",provinceid);
                    intent.putExtra("cityid",cityid);
                    intent.putExtra("province",province);
                    intent.putExtra("city",city);
                    intent.putExtra("areaid",areaid);
                    intent.putExtra("area",area);
                    intent.putExtra("total",list.get(position-1).get("total").toString());
                    // Stays empty for a datatype that no branch below matches, and is sent as the
                    // type extra.
                    String type="";
                    // Role follows the level last chosen: a child click sets flag "0" and gives
                    // role "4", a city group sets "1" and gives "3", and the province group or
                    // province child sets "2" and gives "2".
                    if("1".equals(datatype)){
                        type="物流信息";
                        if("0".equals(flag)){
                            intent.putExtra("role","4");

                        }else if("1".equals(flag)){
                            intent.putExtra("role","3");
                        }else{
                            intent.putExtra("role","2");
                        }
                    }
                    if("2".equals(datatype)){
                        type="零售户";
                    }
                    if("4".equals(datatype)){
                        type="证件申请记录";
                    }
                    if("5".equals(datatype)){
                        type="精准延续户";
                    }
                    if("6".equals(datatype)){
                        type="通讯录信息";
                    }
                    if("7".equals(datatype)){
                        type="判决书信息";
                    }
                    if("8".equals(datatype)){
                        type="案件信息";
                    }
                    if("9".equals(datatype)){
                        type="可疑人员信息";
                    }
                    if("12".equals(datatype)){
                        type="通行记录";
                    }
                    if("13".equals(datatype)){
                        type="重点车辆";
                    }
                    if("14".equals(datatype)){
                        type="重点人员";
                    }
                    if("15".equals(datatype)){
                        type="通话清单";
                    }
                    if("16".equals(datatype)){
                        type="用电大户";
                    }
                    // Types 3, 10 and 11 replace the intent built above, so its extras (including
                    // role) are dropped and each target gets its own flag value plus the region
                    // extras.
                    if("3".equals(datatype)){
                        intent=new Intent(ShuJuGuanLiActivity.this,WuZhengActivity.class);
                        intent.putExtra("flag","6");
                        intent.putExtra("msgInfo",msgInfo);
                        intent.putExtra("provinceid",provinceid);
                        intent.putExtra("cityid",cityid);
                        intent.putExtra("province",province);
                        intent.putExtra("city",city);
                        intent.putExtra("areaid",areaid);
                        intent.putExtra("area",area);
                        intent.putExtra("total",list.get(position-1).get("total").toString());
                        startActivity(intent);
                    }else if("10".equals(datatype)){
                        intent=new Intent(ShuJuGuanLiActivity.this,XianChangDanJuActivity.class);
                        intent.putExtra("flag","wodeshuju");
                        intent.putExtra("msgInfo",msgInfo);
                        intent.putExtra("provinceid",provinceid);
                        intent.putExtra("cityid",cityid);
                        intent.putExtra("province",province);
                        intent.putExtra("city",city);
                        intent.putExtra("areaid",areaid);
                        intent.putExtra("area",area);
                        intent.putExtra("total",list.get(position-1).get("total").toString());
                        startActivity(intent);
                    }else if("11".equals(datatype)){
                        intent=new Intent(ShuJuGuanLiActivity.this,KanYanDanActivity.class);
                        intent.putExtra("flag","wodeshuju");
                        intent.putExtra("msgInfo",msgInfo);
                        intent.putExtra("provinceid",provinceid);
                        intent.putExtra("cityid",cityid);
                        intent.putExtra("province",province);
                        intent.putExtra("city",city);
                        intent.putExtra("areaid",areaid);
                        intent.putExtra("area",area);
                        intent.putExtra("total",list.get(position-1).get("total").toString());
                        startActivity(intent);
                    }else{
                        intent.putExtra("datatype",datatype);
                        intent.putExtra("type",type);
                        startActivity(intent);
                    }

                }
            }
        });
        rv_sheet.setAdapter(sheetAdapter);
        // Starting a refresh runs onRefresh, which issues the first statistics query; KuaiDi02Task
        // then loads the place groups independently.
        rv_sheet.refresh();
        KuaiDi02Task();

    }

    @Override
    protected void onDestroy() {
        // Cancels queued requests and stops the queue before the activity is torn down, so pending
        // responses are dropped.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // After a 100 ms delay the list is cleared and a new query is queued; the adapter is
        // notified and the refresh spinner stopped at once, and the async response refills the
        // list and notifies again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                list.clear();
                selectdoubtexpressTask();
                sheetAdapter.notifyDataSetChanged();
                //更多数据加载完后，需告诉控件当前刷新和加载（更多）完成
                rv_sheet.refreshComplete();
            }
        }, 100);//100毫秒后执行Runnable中的run方法
    }

    @Override
    public void onLoadMore() {
        // There is no paging: asking for more only marks the list as complete.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();

    }

    /**
     * Index of the one expanded group, or -1 when none is open; it lets onGroupClick enforce a
     * single open group.
     */
    private int sign = -1;// 记录上一次点开的group
    /**
     * Posted to a Handler so the scroll runs after the expand or collapse just requested has been
     * laid out; it moves the clicked group toward the top.
     */
    public void scroll(final ExpandableListView expListView, final int position,final View v) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Picks the smoothest scroll the platform offers: from API 11 an offset by minus
                // the first visible view's height over 30 ms, then a plain smooth scroll, then an
                // immediate jump.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    /**
                     * 指定展开项置顶
                     */
                    expandableGridView.smoothScrollToPositionFromTop(position - 1, -v.getHeight(),30);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    expandableGridView.smoothScrollToPosition(position - 1);
                } else {
                    expandableGridView.setSelection(position - 1);
                }
            }
        });
    }
    /**
     * 展开gridview监听
     */
    private void setListener() {
        // gridview父级标题点击监听
        expandableGridView
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent,
                                                View v, int groupPosition, long id) {

                        /**
                         * 获取ExpandableListVie第一项可见坐标对象
                         */
                        View firstVisibleItemView = expandableGridView.getChildAt(0);

                        /**
                         * 第一次点击
                         */
                        if (sign == -1) {
                            // First open: expand, scroll, and remember the group. Expanding fires
                            // onGroupExpand, which runs the city query.
                            expandableGridView.expandGroup(groupPosition);
                            scroll(expandableGridView, groupPosition,
                                    firstVisibleItemView);
                            sign = groupPosition;
                        } else {
                            /**
                             * 同一个item二次点击
                             */
                            if (sign == groupPosition) {
                                // Clicking the open group closes it and sets sign back to -1;
                                // collapsing does not trigger a new query.
                                expandableGridView.collapseGroup(sign);
                                sign = -1;
                            } else {
                                /**
                                 * 上一个item未关闭二次点击另一个item
                                 */
                                expandableGridView.collapseGroup(sign);
                                // Switching groups, e.g. sign 2 then a click on 5: group 2 closes,
                                // group 5 opens and its query runs, and sign becomes 5.
                                expandableGridView.expandGroup(groupPosition);
                                scroll(expandableGridView, groupPosition,
                                        firstVisibleItemView);
                                sign = groupPosition;
                            }
                        }
                        // Returning true consumes the click, so the list's own toggling never runs
                        // and only the logic above changes expansion.
                        return true;
                    }
                });

        /**
         * group展开监听
         */
        expandableGridView
                .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    @Override
                    public void onGroupExpand(int groupPosition) {
                        // The group's company doubles as the city name; the synthetic first group
                        // carries the province-level label with an empty companyid.
                        String names=parentList.get(groupPosition).get("company").toString();
                        city=parentList.get(groupPosition).get("company").toString();
                        cityid=parentList.get(groupPosition).get("companyid").toString();
                        // 省级数据显示为省名
                        String title="省级数据".equals(names)?"河南省":names;
                        tv_name.setText(title);
                        sheetAdapter.notifyDataSetChanged();
                        // Group 0 (the province-wide entry) sets flag "2" and every city group
                        // sets "1"; the row click listener turns this into a role.
                        if(groupPosition==0){
                            flag="2";
                        }else{
                            flag="1";
                        }
                        // The synthetic group must not send its label as a city, so city and
                        // cityid are emptied and the query covers the whole province.
                        if("省级数据".equals(city)){
                            cityid="";//市id
                            city="";//市
                        }
                        // Expanding a group always starts a fresh all-types query for the city, so
                        // datatype and any earlier area are cleared and the old rows removed
                        // first.
                        datatype="";
                        areaid="";//区域id
                        area="";//区域
                        list.clear();
                        sheetAdapter.notifyDataSetChanged();
                        MLog.i("provinceid",provinceid+province+cityid+city+areaid+area);
                        selectdoubtexpressTask();
                        // -1 means no child is highlighted in the newly opened group.
                        adapter.setSelectedPosition(-1, groupPosition);
                        adapter.notifyDataSetChanged();
                    }
                });
        /**
         * child点击监听
         */
        expandableGridView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @Override
                    public boolean onChildClick(ExpandableListView parent,
                                                View v, int groupPosition, int childPosition, long id) {
                        // A group's child value is the key into childList, so group 2 with key "2"
                        // reads childList.get("2") at childPosition.
                        String names=childList.get(parentList.get(groupPosition).get("child")).get(childPosition).get("name").toString();
                        area=childList.get(parentList.get(groupPosition).get("child")).get(childPosition).get("name").toString();
                        areaid=childList.get(parentList.get(groupPosition).get("child")).get(childPosition).get("code").toString();
                        // Group 0 child 0 is the province entry and keeps flag "2"; every other
                        // child sets "0", i.e. area level.
                        if(groupPosition==0&&childPosition==0){
                            flag="2";
                        }else {
                            if(childPosition==0){
                                flag="0";
                            }else{
                                flag="0";
                            }
                        }
                        // Only the synthetic province child has this name, so choosing it clears
                        // city and area and the query covers the whole province; any other child
                        // keeps the cityid set when its group expanded.
                        if("河南省".equals(area)){
                            cityid="";//市id
                            areaid="";//区域id
                            city="";//市
                            area="";//区域
                        }
                        MLog.i("provinceid",provinceid+province+cityid+city+areaid+area);
                            datatype="";
                        tv_name.setText(names);
                        selectdoubtexpressTask();
                        // Highlights the clicked child; returning true consumes the click.
                        adapter.setSelectedPosition(childPosition, groupPosition);
                        adapter.notifyDataSetChanged();
                        return true;
                    }
                });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in onCreate closes this screen.
        switch(item.getItemId()){
            case android.R.id.home://返回箭头
                finish();// 结束掉当前的activity
                return true;
            default:
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * 查询地市 接口 achievement-select_place
     **/
    private void KuaiDi02Task() {
        //1.创建请求对象 get post put delete
        String app_data = null;
        // Seconds since the epoch as a string, e.g. 1700000000123 ms gives "1700000000"; the same
        // value goes into the checksum and into check_app_time.
        String Timestamps = "" + System.currentTimeMillis() / 1000;

        Map<String, String> map = new HashMap<>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));// imei
        map.put("version", Utils.getVersionNo(MainApplication.getInstance())); //app版本号
        map.put("session", session);// session
        // This uses provinceid, which onCreate reads from the first stored Login row when one exists.
        map.put("province", provinceid);// 省份

        app_data = ConvertJson.simpleMapToJsonStr(map);

        Request<String> request = null;
        // The base URL comes from the AppConfig instance getter, while the statistics request uses
        // the static AppConfig.Url.
        request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl()+"achievement-select_place", RequestMethod.GET);
        request.add("app_data", app_data.toString());// app_data (String):联网数据
        request.add("AppKey", AppConfig.getInstance().AppKey); // AppKey (String):接口标识
        request.add("check_app_time", Timestamps); // check_app_time (String):时间戳
        // checksum is the SHA-1 of app secret + MD5 of the exact app_data JSON + the timestamp, so
        // app_data must not change after this is computed.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + Timestamps)); // checksum (String):效验码

        // A custom SSL socket factory is applied only when SSLContextUtil returns one; otherwise
        // the library default is used.
        SSLContext sslContext=SSLContextUtil.getSSLContext();
        if(null!=sslContext){
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // Both requests use what 0; each has its own listener, so the value is never used to tell
        // them apart.
        requestQueue.add(0, request, new OnResponseListener<String>() { //第一个参数WHAT：用来标志请求的，因为多个请求可以用同一个Listener,在成功/失败的时候会返回这个WHAT
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {

                    MLog.i("photoFile",response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile",jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();

                    // Only code "200" builds the groups; any other code shows the message and may
                    // force a new login.
                    if ("200".equals(code)) {
                        JSONArray Jsonarray = jsonObject.getJSONArray("data");

                            /**
                             * 省级布局
                             */
                            HashMap<String, Object> item = new HashMap<String, Object>();
                            // A synthetic first group keyed "0" with an empty companyid stands for
                            // the whole province; it is added before the city groups so it always
                            // sits at position 0.
                            item.put("company", "省级数据");
                        item.put("companyid", "");
                            item.put("child", 0+"");
                            parentList.add(item);

                            /**
                             * 子级布局
                             */
                            HashMap<String, Object> hashMap = new HashMap<String, Object>();
                            // Its only child has the province name and an empty code; onChildClick
                            // matches that name to clear the region fields.
                            hashMap.put("code", "");
                            hashMap.put("name", "河南省");
                            hashMap.put("id", "-1");
                            hashMap.put("tel", "sheng");
                            childItem.add(hashMap);

                            // The first group's child list is the field's initial list; childItem
                            // is reassigned per city below, so each city gets its own list.
                            childList.put(0+"", childItem);
                        // Group keys start at "1" for cities, e.g. a response with two cities
                        // gives keys "0" (province), "1" and "2", matching their group positions.
                        int q=0;
                        for (int i = 0; i < Jsonarray.length(); i++) {
                            q++;
                            /**
                             * 父级布局
                             */
                            HashMap<String, Object> parentItem = new HashMap<String, Object>();
                            JSONObject object= (JSONObject) Jsonarray.get(i);
                            JSONArray JsonCityarray = object.getJSONArray("area");
                            parentItem.put("company", object.getString("city"));
                            parentItem.put("companyid", object.getString("cityID"));
                            parentItem.put("child", q+"");
                            parentList.add(parentItem);

                            /**
                             * 子级布局
                             */
                            childItem = new ArrayList<HashMap<String, Object>>();

                            /**
                             * 子级item内容
                             */
                            for (int j= 0; j < JsonCityarray.length(); j++) {
                                JSONObject json= (JSONObject) JsonCityarray.get(j);
                                HashMap<String, Object> city= new HashMap<>();
                                // id and tel both hold the child's index within its city.
                                city.put("id",j+"");
                                city.put("name",json.get("area").toString().trim());
                                city.put("code",json.get("areaID").toString().trim());
                                city.put("tel", j+"");
                                childItem.add(city);
                            }

                            // Stores each city's areas under the same key put into its group's
                            // child value, which the child click uses for lookup.
                            childList.put(q+"", childItem);
                        }

                        // 设置适配器
                        adapter = new ExpandableGridAdapter(ShuJuGuanLiActivity.this, parentList, childList);
                        // The adapter is built once the whole hierarchy is filled, so the grid
                        // appears in a single pass.
                        expandableGridView.setAdapter(adapter);

                    } else {
                        // The server message is shown with "2" appended.
                        Util.showToast(MainApplication.getInstance(), message + "2");
                        // Code "306" wipes the stored login and sends the user to LoginActivity,
                        // closing this screen.
                        if("306".equals(code)){
                            loginDao.deleteAll();// 清除登陆信息在不保存密码
                            Intent intent= new Intent(MainApplication.getInstance(), LoginActivity.class);//路由
                            startActivity(intent);//开始路由
                            finish();// 结束掉当前的activity
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A malformed body or a missing field lands here, and the grid stays empty.
                    Toast.makeText(ShuJuGuanLiActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A transport failure is mapped to a toast by exceptionMsg.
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
     * Maps NoHttp's exception types to localized toasts in order; anything unmatched is logged
     * with the caller tag and shown as unknown.
     */
    public void exceptionMsg(Exception exception,String who) {
        if (exception instanceof NetworkError) {// 没有网络
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity","UserInfoTask--" + exception.toString()+"---"+who);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * 查询数据统计
     */
    private void selectdoubtexpressTask() {
        String app_data = null;
        // Same signing scheme as the place request: SHA-1 over secret, MD5 of app_data and this
        // seconds timestamp.
        String Timestamps = "" + System.currentTimeMillis() / 1000;

        // Carries the current region and datatype; empty strings mean no filter at that level,
        // e.g. a province-level query sends empty cityid and areaid.
        Map<String, String> map = new HashMap<>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));// imei
        map.put("version", Utils.getVersionNo(MainApplication.getInstance())); //app版本号
        map.put("session", session);// session
        map.put("datatype", datatype);// datatype
        map.put("provinceid", provinceid);//省份id
        map.put("cityid", cityid);//市id
        map.put("areaid", areaid);//区域id
        map.put("province", province);//省份
        map.put("city", city);//市
        map.put("area", area);//区域
        String url = AppConfig.Url+ "search_data-data_statistical";
        app_data = ConvertJson.simpleMapToJsonStr(map);
        Request<String> request = null;

        request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());// app_data (String):联网数据
        request.add("check_app_time", Timestamps); // check_app_time (String):时间戳
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + Timestamps)); // checksum (String):效验码
        request.add("AppKey", AppConfig.getInstance().AppKey); // AppKey (String):接口标识
        SSLContext sslContext=SSLContextUtil.getSSLContext();
        if(null!=sslContext){
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        requestQueue.add(0, request, new OnResponseListener<String>() { //第一个参数WHAT：用来标志请求的，因为多个请求可以用同一个Listener,在成功/失败的时候会返回这个WHAT
            @Override
            public void onStart(int what) {
                // The loading dialog appears for every statistics query, including those started
                // by group or child clicks.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {

                    MLog.i("1111",response.get().toString());

                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("1111",jsonObject.toString());

                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();

                    if ("200".equals(code)) {
                        JSONArray Jsonarray = jsonObject.getJSONArray("data");
                        // Cleared again here because the click handlers may have queued more than
                        // one query, and each response should replace the rows, not append.
                        list.clear();
                        for (int i=0;i<Jsonarray.length();i++){
                            JSONObject jsonObject1=Jsonarray.getJSONObject(i);
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("content", jsonObject1.get("content").toString().trim());
                            map.put("total", jsonObject1.get("total").toString().trim());
                            // Row i gets the i-th icon from img.
                            map.put("img", img[i]);
                            map.put("name", jsonObject1.get("title").toString().trim());
                            map.put("type", jsonObject1.get("datatype").toString().trim());
                            list.add(map);
                        }
                        sheetAdapter.notifyDataSetChanged();
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // K500 marks the list complete, so no load-more prompt shows.
                        if("K500".equals(code)){
                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        "306".equals(code);
                    }
                    // Closes the dialog after either outcome of a parsed response.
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
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
                // Also closes the dialog here, since onFinish follows both success and failure.
                dialogLoading.cancel();

            }
        });
    }

}
