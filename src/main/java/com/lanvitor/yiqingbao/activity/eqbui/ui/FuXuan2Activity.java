/*
 * Shows a multi-select list of records fetched from the market server's select_doubt_express
 * endpoint. The picked ids can be passed on to an assignment screen, or a text summary of the
 * picked records can be shared. onCreate reads the filter extras and the first stored Login,
 * builds the views, queues the first fetch and installs the adapter over the shared ImageUrls
 * list; each successful fetch refills that list in place and resets the selection. Selection is
 * tracked in three places that must move together: the parallel idList and fenxiangList, and the
 * index counter, updated by item taps, select-all and cancel. A popup opened from the menu changes
 * the sort order and refetches, and sharing goes through a ShareBoard whose results come back
 * through a Handler.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatFavorite;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;
import cn.jiguang.share.weibo.SinaWeiboMessage;

import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ZhiNengTuiDanDuoXuan2Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgMarket;
import com.lanvitor.yiqingbao.activity.eqbui.uitool.ShareBoard;
import com.lanvitor.yiqingbao.activity.eqbui.uitool.ShareBoardlistener;
import com.lanvitor.yiqingbao.activity.eqbui.uitool.SnsPlatform;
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
 * 智能推单 - 复选页面
 */

public class FuXuan2Activity extends AppCompatActivity implements ZhiNengTuiDanDuoXuan2Adapter.OnItemClickListener , View.OnClickListener{



    /**
     * Static, so one reference is shared by every instance of this activity; initView reassigns it
     * each time an instance is created, and it is passed to the adapter constructor.
     */
    private static RecyclerView recyclerview;
    private LinearLayoutManager mLayoutManager;
    private ZhiNengTuiDanDuoXuan2Adapter mAdapter;
    /**
     * Cleared and refilled in place by the fetch, never replaced, so the reference handed to the
     * adapter in onCreate keeps pointing at the current records.
     */
    private List<com.lanvitor.yiqingbao.activity.eqbui.model.MsgMarket> ImageUrls = new ArrayList<>();      //页面上需要展示的Market,图片
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Refreshed from the layout manager on every scroll event.
     */
    private int lastVisibleItem;
    /**
     * Never changed here, so together with page_num "30" each fetch asks for the first 30 records.
     */
    private int page = 1;



    private TextView mTvSelectNum;//已选择个数
    private Button mBtnDelete;//删除所选
    private TextView mSelectAll;//全选
    private TextView select_quxiao;
    private TextView line_text_zhipai;
    private TextView line_text_zhinengzhipai;
    private TextView line_text_fenxiang;
    private LinearLayout mLlMycollectionBottomDialog;//底部显示消失的布局
    private static final int MYLIVE_MODE_CHECK = 0;//非编辑模式
    private static final int MYLIVE_MODE_EDIT = 1;//编辑模式
    /**
     * Starts in check mode; the single updataEditMode call in onCreate flips it, so the screen
     * opens in edit mode.
     */
    private int mEditMode = MYLIVE_MODE_CHECK;//设置当前是否是编辑状态
    /**
     * Gates onItemClickListener: taps change the selection only while this is true. initView sets
     * it, and updataEditMode keeps it matching mEditMode.
     */
    private boolean editorStatus = false;//当前编辑状态
    /**
     * Number of currently selected items; drives the mTvSelectNum text and, through
     * setBtnBackground, whether the delete button is enabled.
     */
    private int index = 0;//选择的条目
    private ProgressDialog progressDialog;//正在加载
    /**
     * The share-board callback only shares when this equals 9; the share button sets it to 9 right
     * before opening the board.
     */
    private int mAction = 9;




    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Stays empty unless a stored Login row exists; sent in every fetch as the session parameter.
     */
    private String session = "";
    private String role = "2";//判断不同角色
    private String number = "";
    private String expressid = "";
    private String city = "";
    private String area = "";
    /**
     * Sent unchanged as the status filter of every fetch, along with the empty handle_status.
     */
    private String status = "2";
    private String handle_status = "";
    private String id = "";
    private String fenxiang = "";

    /**
     * Parallel to fenxiangList: entry i of both lists belongs to the same record. idList holds
     * record ids joined for the assign screens; fenxiangList holds "express[number]" labels joined
     * into the share text.
     */
    private List<String> idList = new ArrayList<>();
    private List<String> fenxiangList = new ArrayList<>();


    /**
     * These three are copied from the first stored Login and sent as role_area, role_city and
     * role_province filters.
     */
    private String role_area = "";
    private String role_city = "";
    private String role_province = "";

    /**
     * Order matters here: initView must run before setListener and before the adapter is attached,
     * and updataEditMode must follow adapter creation because it calls mAdapter.setEditMode. The
     * fetch is only queued at this point; its result arrives later through the response listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fu_xuan);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        //获取上一个页面的所有数据
        Intent intent = getIntent();
        // The caller must supply all four extras; getStringExtra returns null for a missing key,
        // and the toString call would then throw before the screen is built.
        number =  intent.getStringExtra("number").toString().trim();
        city =  intent.getStringExtra("cityID").toString().trim();
        area =  intent.getStringExtra("areaID").toString().trim();
        expressid =  intent.getStringExtra("expressid").toString().trim();

        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        requestQueue = NoHttp.newRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // All stored logins are loaded but only the first is used; with none, session stays empty
        // and role keeps its default "2".
        zm_userList = loginDao.queryBuilder().list();
        if(zm_userList.size() > 0){
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            role_area = zm_userList.get(0).getRole_area() ;
            role_city = zm_userList.get(0).getRole_city() ;
            role_province = zm_userList.get(0).getRole_province() ;
        }

        initView();
        setListener();
        // Shown before the first fetch; onSucceed and onFailed both cancel it.
        dialogLoading.show();
        selectdoubtexpressTask() ;
        // ImageUrls is still empty here, because the fetch above has only been queued.
        mAdapter = new ZhiNengTuiDanDuoXuan2Adapter(this, ImageUrls, recyclerview, role);
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        // Shown when a share starts and dismissed by handler once the share listener reports
        // success, failure or cancel.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("请稍候");

        //获取手机屏高度
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);

        // Flips the mode from check to edit, so the bottom bar shows and item taps select records.
        updataEditMode();

        // Builds the sort popup once; the info menu item only shows or hides this instance.
        popLeft();

    }




    /**
     * Reads the static AppConfig.persionFlag each time the activity comes to the foreground and
     * closes the screen when it holds the string "true".
     */
    @Override
    protected void onResume() {
        super.onResume();

        AppConfig.getInstance();
        if("true".equals(AppConfig.persionFlag)){
            finish();
        }
    }

    /**
     * Binds the views, hides the delete, assign and smart-assign buttons, and routes their clicks
     * (plus select-all, cancel and share) to onClick. It also sets up the list and the refresh
     * spinner. Must run before setListener, which uses swipeRefreshLayout, recyclerview and
     * mLayoutManager.
     */
    private void initView() {
        mTvSelectNum = findViewById(R.id.tv_select_num);
        mBtnDelete = findViewById(R.id.btn_delete);
        mBtnDelete.setVisibility(View.GONE);
        mSelectAll = findViewById(R.id.select_all);
        select_quxiao = findViewById(R.id.select_quxiao);
        line_text_zhipai = findViewById(R.id.line_text_zhipai);
        line_text_zhipai.setVisibility(View.GONE);
        line_text_zhinengzhipai = findViewById(R.id.line_text_zhinengzhipai);
        line_text_zhinengzhipai.setVisibility(View.GONE);
        line_text_fenxiang = findViewById(R.id.line_text_fenxiang);
        mLlMycollectionBottomDialog = findViewById(R.id.ll_mycollection_bottom_dialog);

        recyclerview = findViewById(R.id.zhtd_recycler);
        mLayoutManager = new LinearLayoutManager(this);
        // Bottom bar and editorStatus are set on here, and updataEditMode later re-applies the
        // same values when it switches to edit mode.
        mLlMycollectionBottomDialog.setVisibility(View.VISIBLE);
        editorStatus = true;


        mBtnDelete.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        line_text_zhipai.setOnClickListener(this);
        line_text_zhinengzhipai.setOnClickListener(this);
        if("4".equals(role)){
            line_text_zhinengzhipai.setVisibility(View.GONE);
        }
        line_text_fenxiang.setOnClickListener(this);
        select_quxiao.setOnClickListener(this);

        recyclerview.setLayoutManager(mLayoutManager);
        // Adds MyDecoration with vertical orientation, color #EEF1F3 and a last argument of 1.
        recyclerview.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL, Color.parseColor("#EEF1F3"), 1));


        swipeRefreshLayout = findViewById(R.id.line_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
        // The spinner moves from offset 0 to 24dp converted to pixels by the screen density; at
        // density 2.0 that is 48 px, and the int cast drops any fraction.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));

    }

    /**
     * Pull-to-refresh re-sends the fetch; because the request is asynchronous, the spinner is
     * stopped straight away and the notify redraws the current list, while new data arrives later
     * through onSucceed.
     */
    private void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                selectdoubtexpressTask();
                mAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }
        });


        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 滑到底部时不加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mLayoutManager.getItemCount()) {
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Kept current on every scroll event so the idle check in onScrollStateChanged can
                // compare it against the item count.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }


    /**
     * Any non-zero count enables the delete button with the active shape and white text; zero
     * disables it with the inactive shape and grey text.
     */
    private void setBtnBackground(int selectNum) {
        if (selectNum != 0) {
            mBtnDelete.setBackgroundResource(com.lanvitor.yiqingbao.activity.R.drawable.button_shape);
            mBtnDelete.setEnabled(true);
            mBtnDelete.setTextColor(Color.WHITE);
        } else {
            mBtnDelete.setBackgroundResource(com.lanvitor.yiqingbao.activity.R.drawable.button_noclickable_shape);
            mBtnDelete.setEnabled(false);
            mBtnDelete.setTextColor(ContextCompat.getColor(this, R.color.color_b7b8bd));

        }
    }



    /**
     * Dispatches by view id for all buttons wired in initView; btn_delete has no action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.select_all:
                selectAllMain1();
                break;
            case R.id.select_quxiao:
                selectAllMain2();
                break;
            case R.id.line_text_zhinengzhipai:
                Intent intent = new Intent(FuXuan2Activity.this, ZhiNengPaiActivity.class);
                startActivity(intent);
                break;
            case R.id.line_text_zhipai:

                // Joins the selected ids with commas, no trailing comma: idList ["12","15"]
                // becomes "12,15", and an empty list gives "".
                MLog.i("idList",idList.toString());
                id = "";
                for (int i = 0; i < idList.size(); i++) {
                    if(i == 0){
                         id += idList.get(i).toString().trim();
                    }else{
                         id += ","+idList.get(i).toString().trim();
                    }
                }
                MLog.i("idList",id.toString());
                // Role "4" opens ZhiNengTuiDanPaiXianActivity with the joined ids and the selected
                // count under number, city and xian. Every other role opens
                // ZhiNengTuiDanPaiActivity with the ids and count only.
                if("4".equals(role)){
                    Intent intentzhipai = new Intent(FuXuan2Activity.this, ZhiNengTuiDanPaiXianActivity.class);
                    intentzhipai.putExtra("id",id);
                    intentzhipai.putExtra("number",""+idList.size());
                    intentzhipai.putExtra("city",""+idList.size());
                    intentzhipai.putExtra("xian",""+idList.size());
                    startActivity(intentzhipai);
                }else{
                    Intent intentzhipai = new Intent(FuXuan2Activity.this, ZhiNengTuiDanPaiActivity.class);
                    intentzhipai.putExtra("id",id);
                    intentzhipai.putExtra("number",""+idList.size());
                    startActivity(intentzhipai);
                }

                break;
            case R.id.line_text_fenxiang:
                // Re-arms the share callback, which acts only while mAction is 9.
                mAction = 9 ;
                fenxiang = "";
                // Builds the share text the same way as the id string: labels "A[1]" and "B[2]"
                // become "A[1],B[2]". An empty result means nothing is selected, so a toast is
                // shown instead of the share board.
                for (int i = 0; i < fenxiangList.size(); i++) {
                    if(i == 0){
                        fenxiang += fenxiangList.get(i).toString().trim();
                    }else{
                        fenxiang += ","+fenxiangList.get(i).toString().trim();
                    }
                }
                if("".equals(fenxiang)){
                    Toast.makeText(FuXuan2Activity.this,"请选择",Toast.LENGTH_SHORT).show();
                }else{
                    showBroadView();
                }
                break;
            case R.id.btn_delete:

                break;
            default:
                break;
        }
    }

    /**
     * Clears both lists before refilling them from the adapter's list, so records already picked
     * by single taps are not added twice. Afterwards index equals the number of records, and both
     * lists hold one entry per record in list order.
     */
    private void selectAllMain1() {
        if (mAdapter == null) return;

        idList.clear();
        fenxiangList.clear();
        for (int i = 0; i < mAdapter.getMyLiveList().size(); i++) {
            mAdapter.getMyLiveList().get(i).setSelect(true);
            idList.add(mAdapter.getMyLiveList().get(i).getId());
            fenxiangList.add( mAdapter.getMyLiveList().get(i).getExpress()+"[" + mAdapter.getMyLiveList().get(i).getNumber()+"]");
        }

        index = mAdapter.getMyLiveList().size();

        mBtnDelete.setEnabled(true);
        mAdapter.notifyDataSetChanged();
        setBtnBackground(index);
        mTvSelectNum.setText(String.valueOf(index));
    }

    /**
     * Unselects every record and resets the count to 0; the lists and fenxiang are cleared inside
     * the loop, so with an empty adapter list they keep their contents.
     */
    private void selectAllMain2() {
        if (mAdapter == null) return;

        for (int i = 0; i < mAdapter.getMyLiveList().size(); i++) {
            mAdapter.getMyLiveList().get(i).setSelect(false);
            idList.clear();
            fenxiangList.clear();
            fenxiang = "";
        }
        index = 0 ;
        mBtnDelete.setEnabled(false);
        mAdapter.notifyDataSetChanged();
        setBtnBackground(index);
        mTvSelectNum.setText(String.valueOf(index));
    }


    /**
     * Each call flips between the two modes. Entering edit mode shows the bottom bar and enables
     * tap selection. Leaving it hides the bar, resets the counters and labels through clearAll,
     * and unselects everything through selectAllMain2. The adapter is told the new mode last so
     * its rows redraw for that mode.
     */
    private void updataEditMode() {
        // 点击切换状态
        mEditMode = mEditMode == MYLIVE_MODE_CHECK ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;
        if (mEditMode == MYLIVE_MODE_EDIT) {
            //切换为编辑模式
            mLlMycollectionBottomDialog.setVisibility(View.VISIBLE);
            editorStatus = true;
        } else {
            //切换为完成模式
            mLlMycollectionBottomDialog.setVisibility(View.GONE);
            editorStatus = false;
            clearAll();
            selectAllMain2();

        }
        //编辑状态的切换需要通知到ItemView切换，显示或隐藏CheckBox
        mAdapter.setEditMode(mEditMode);
    }


    /**
     * Resets only the visible count, the select-all label and the button state; the selection
     * lists are left to selectAllMain2.
     */
    private void clearAll() {
        mTvSelectNum.setText(String.valueOf(0));
        mSelectAll.setText("全选");
        setBtnBackground(0);
    }

    /**
     * Ignored outside edit mode, and works on the list the adapter passes in. Selecting appends
     * the record's id and label to the ends of both lists, keeping them parallel, and increments
     * index. When index reaches the list size (for example the third tap in a three-record list),
     * the select-all label changes to its cancel text. Deselecting removes the entries whose id
     * matches, decrements index and restores the select-all label.
     */
    @Override
    public void onItemClickListener(int position, List<MsgMarket> ImageUrls) {
        if (editorStatus) {
            MsgMarket mGoodsBean = ImageUrls.get(position);
            if (!mGoodsBean.isSelect()) {
                idList.add(mGoodsBean.getId());
                fenxiangList.add(mGoodsBean.getExpress()+ "["+mGoodsBean.getNumber()+"]");
                index++;
                mGoodsBean.setSelect(true);
                if (index == ImageUrls.size()) {
                    mSelectAll.setText("取消全选");
                }
            } else {

                mGoodsBean.setSelect(false);
                for (int i = 0; i < idList.size(); i++) {
                    if(mGoodsBean.getId().equals(idList.get(i))) {
                        idList.remove(i);
                        fenxiangList.remove(i);
                    }
                }
                index--;
                mSelectAll.setText("全选");

            }
            MLog.i("editorStatus",""+mGoodsBean.isSelect());
            setBtnBackground(index);
            mTvSelectNum.setText(String.valueOf(index));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps a share platform name to the icon and text-key resource names used by ShareBoard; both
     * weibo variants share one icon. An unrecognised name gets empty icon names and uses the
     * platform name itself as its text key.
     */
    public static SnsPlatform createSnsPlatform(String platform) {
        String icon = "";
        String grayIcon = "";
        String textKey;
        if (platform.equals(Wechat.Name)) {
            icon = "jiguang_socialize_wechat";
            grayIcon = "jiguang_socialize_wechat";
            textKey = "jiguang_socialize_text_weixin_key";
        } else if (platform.equals(WechatMoments.Name)) {
            icon = "jiguang_socialize_wxcircle";
            grayIcon = "jiguang_socialize_wxcircle";
            textKey = "jiguang_socialize_text_weixin_circle_key";
        } else if (platform.equals(WechatFavorite.Name)) {
            icon = "jiguang_socialize_wxfavorite";
            grayIcon = "jiguang_socialize_wxfavorite";
            textKey = "jiguang_socialize_text_weixin_favorite_key";
        } else if (platform.equals(SinaWeibo.Name)) {
            icon = "jiguang_socialize_sina";
            grayIcon = "jiguang_socialize_sina";
            textKey = "jiguang_socialize_text_sina_key";
        } else if (platform.equals(SinaWeiboMessage.Name)) {
            icon = "jiguang_socialize_sina";
            grayIcon = "jiguang_socialize_sina";
            textKey = "jiguang_socialize_text_sina_msg_key";
        } else if (platform.equals(QQ.Name)) {
            icon = "jiguang_socialize_qq";
            grayIcon = "jiguang_socialize_qq";
            textKey = "jiguang_socialize_text_qq_key";
        } else if (platform.equals(QZone.Name)) {
            icon = "jiguang_socialize_qzone";
            grayIcon = "jiguang_socialize_qzone";
            textKey = "jiguang_socialize_text_qq_zone_key";
        } else {
            textKey = platform;
        }
        return ShareBoard.createSnsPlatform(textKey, platform, icon, grayIcon, 0);
    }

    private ShareBoard mShareBoard;
    /**
     * Builds the board only on first use, so the platform list is read once and later calls reuse
     * that board; a null platform list leaves it with no platforms.
     */
    private void showBroadView() {
        if (mShareBoard == null) {
            mShareBoard = new ShareBoard(this);
            List<String> platformList = JShareInterface.getPlatformList();
            if (platformList != null) {
                for (String plat : platformList) {
                    SnsPlatform platform = createSnsPlatform(plat);
                    mShareBoard.addPlatform(platform);
                }
            }
            mShareBoard.setShareboardclickCallback(mShareBoardlistener);
        }
        mShareBoard.show();
    }
    /**
     * Runs when a platform is tapped on the board. While mAction is 9, it shows the progress
     * dialog and shares the joined fenxiang labels as a text share (type 1). The result arrives
     * through mShareListener.
     */
    private ShareBoardlistener  mShareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, String platform) {
            if(mAction == 9){
                progressDialog.show();
                ShareParams shareParams = new ShareParams();
                shareParams.setShareType(1);
                shareParams.setText(fenxiang);

                JShareInterface.share(platform, shareParams, mShareListener);
            };
        }
    };

    /**
     * Created during activity construction on the main thread, so its messages are handled there.
     * It shows the result text and dismisses the progress dialog if it is still up.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = (String) msg.obj;
            Toast.makeText(FuXuan2Activity.this, str, Toast.LENGTH_SHORT).show();
            if(progressDialog!=null && progressDialog.isShowing())progressDialog.dismiss();
        }
    };

    /**
     * Each outcome only posts a message whose text says success, failure (with the error's
     * message) or cancel, leaving the UI work to handler.
     */
    private PlatActionListener mShareListener = new PlatActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.obj = "分享成功";
                handler.sendMessage(message);
            }
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            MLog.i("sa", "error:" + errorCode + ",msg:" + error);
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.obj = "分享失败:" + error.getMessage();
                handler.sendMessage(message);
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.obj = "分享取消";
                handler.sendMessage(message);
            }
        }
    };


    /**
     * 获取 market电子单号列表
     */
    private void selectdoubtexpressTask() {
        // Seconds since the epoch as a string: 12345678 ms becomes "12345". The same string is
        // sent as check_app_time and used inside the checksum.
        long checkTime = System.currentTimeMillis() / 1000;
        String check_app_time = checkTime + "";

        // All filters travel as one JSON string in app_data rather than as separate request
        // parameters.
        Map<String, String> params = new HashMap<>();
        params.put("role", role);
        params.put("number", number);
        params.put("expressid", expressid);
        params.put("page_num", "30");
        params.put("page", page + "");
        params.put("role_area", role_area);
        params.put("role_city", role_city);
        // order is declared further down; it starts as "1" and the sort popup sets it to "1" or
        // "2".
        params.put("order", order);
        params.put("role_province", role_province);
        params.put("status", status);
        params.put("handle_status", handle_status);
        params.put("imei", Utils.getDeviceId(FuXuan2Activity.this));
        params.put("version", Utils.getVersionNo(FuXuan2Activity.this));
        params.put("session", session);

        // This JSON string must be the exact one sent in app_data, because its MD5 also feeds the
        // checksum below.
        String simpleMapToJsonStr = ConvertJson.simpleMapToJsonStr(params);
        //生成url
        String base_app_url = AppConfig.getInstance().getMarketUrl();
        String base_path = "select_doubt_express";
        String url = base_app_url + base_path;

        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", simpleMapToJsonStr.toString());
        request.add("check_app_time", check_app_time);
        // The checksum is the SHA-1 of the app secret, the MD5 of app_data and check_app_time,
        // concatenated in that order.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()
                + MD5Util.toMD5(simpleMapToJsonStr.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);

        // A custom socket factory is applied only when SSLContextUtil returns a context; otherwise
        // the request keeps its default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null){
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // 响应成功。
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    String returncode = jsonObject.get("code").toString();
                    String returnmsg = jsonObject.get("message").toString();
                    // Only code "200" replaces the list. Every record is rebuilt from trimmed
                    // string values, and the selection is reset afterwards because the old ids may
                    // no longer be shown.
                    if ("200".equals(returncode)) {
                        ImageUrls.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            com.lanvitor.yiqingbao.activity.eqbui.model.MsgMarket msgMarket = new com.lanvitor.yiqingbao.activity.eqbui.model.MsgMarket();
                            // checktime is in seconds and is multiplied by 1000 for
                            // DateUtils.todayDate2: "15" becomes 15000 ms. An empty value or the
                            // text "null" stores an empty string.
                            if (item.get("checktime").toString().trim() != null && !"null".equals(item.get("checktime").toString().trim()) && "null" != item.get("checktime").toString().trim() && "" != item.get("checktime").toString().trim() && !"".equals(item.get("checktime").toString().trim())) {
                                msgMarket.setChecktime(DateUtils.todayDate2(Long.parseLong(item.get("checktime").toString().trim() )*1000));
                            } else {
                                msgMarket.setChecktime("");
                            }
                            msgMarket.setExpress(item.get("express").toString().trim());
                            msgMarket.setNumber(item.get("number").toString().trim());
                            if (item.get("user_county").toString().trim() != null && !"null".equals(item.get("user_county").toString().trim()) && "null" != item.get("user_county").toString().trim()) {
                                msgMarket.setUser_county(item.get("user_county").toString().trim());
                            } else {
                                msgMarket.setUser_county("");
                            }
                            // An empty user_city falls back to check_area_name.
                            if ("".equals(item.get("user_city").toString().trim())) {
                                msgMarket.setUser_city(item.get("check_area_name").toString().trim());
                            } else {
                                msgMarket.setUser_city(item.get("user_city").toString().trim());
                            }
                            msgMarket.setUsername(item.get("username").toString().trim());
                            msgMarket.setType(item.get("type").toString().trim());
                            msgMarket.setHandle_status(item.get("handle_status").toString().trim());
                            // name() turns a null or "null" company code into the placeholder "无".
                            msgMarket.setCompany_code(name(item.get("company_code").toString().trim()));
                            msgMarket.setId(item.get("id").toString().trim());
                            ImageUrls.add(msgMarket);
                        }
                        idList.clear();
                        fenxiangList.clear();
                        index = 0;
                        mTvSelectNum.setText(String.valueOf(index));
                        mAdapter.notifyDataSetChanged();

                        swipeRefreshLayout.setRefreshing(false);
                        Util.showToast(FuXuan2Activity.this, returnmsg);
                    } else {
                        Util.showToast(FuXuan2Activity.this, returnmsg);
                        // Every non-200 code shows the server message. Code "306" also deletes all
                        // stored logins, opens LoginActivity and closes this screen.
                        if("306".equals(returncode)){
                            loginDao.deleteAll();
                            Intent intent = new Intent(FuXuan2Activity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // Cancelled on both the success and error branches; a parse failure also
                    // cancels it in the catch and shows a JSON error toast.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FuXuan2Activity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // 请求失败
                Exception exception = response.getException();
                // Turns the transport exception into a user message; "updateTask" is only used in
                // the log line for unrecognised errors.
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
     * Returns "无" for null or the literal text "null", and the input itself otherwise.
     */
    private String name(String name) {
        if(name == null || "null".equals(name) || "null" == name || "" == name){
            return "无";
        }else{
            return name;
        }
    }

    /**
     * 异常处理
     */
    public void exceptionMsg(Exception e, String taskName) {

        // Each NoHttp error type gets its own message. Anything else is logged with taskName
        // and shown as an unknown error.
        if (e instanceof NetworkError) {
            Toast.makeText(FuXuan2Activity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {
            Toast.makeText(FuXuan2Activity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {
            Toast.makeText(FuXuan2Activity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {
            Toast.makeText(FuXuan2Activity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            Toast.makeText(FuXuan2Activity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            // ProtocolException here is the java.net type, distinct from the NoHttp error types
            // above.
            Toast.makeText(FuXuan2Activity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + taskName);
            Toast.makeText(FuXuan2Activity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The inflated main_menu supplies the menu_info_details item that onOptionsItemSelected uses
     * to toggle the sort popup.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }


    /**
     * Home closes the screen. The info item toggles popLeft, anchored below the bottom bar, with
     * that bar's own screen position passed as the x and y offsets. From Android N on, the popup's
     * height is first set to the space between the bar's visible bottom and the screen bottom: a
     * 1920 px screen with the bar ending at 1800 gives 120 px. Every id except home also reaches
     * super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.menu_info_details) {

            if (popLeft != null && popLeft.isShowing()) {
                popLeft.dismiss();
            } else {
                int[] location = new int[2];
                this.findViewById(R.id.ll_mycollection_bottom_dialog).getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                int screenHeight = 0;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    popLeft.showAsDropDown(this.findViewById(R.id.ll_mycollection_bottom_dialog), x, y);
                } else {
                    final Rect visibleFrame = new Rect();
                    findViewById(R.id.ll_mycollection_bottom_dialog).getGlobalVisibleRect(visibleFrame);
                    screenHeight = findViewById(R.id.ll_mycollection_bottom_dialog).getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                    popLeft.setHeight(screenHeight);
                    popLeft.showAsDropDown(this.findViewById(R.id.ll_mycollection_bottom_dialog), x, y);
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Created once by popLeft() during onCreate, so it is non-null whenever the menu can be used.
     */
    private PopupWindow popLeft;
    private View layoutLeft;
    private FrameLayout layout_pop_close;

    private TextView textView_shixianpaixu;
    private TextView textView_wuliupaixu;
    /**
     * Sort order sent with every fetch; "1" is the default and matches the initially highlighted
     * option.
     */
    private String order = "1";

    /**
     * Builds the full-screen sort popup from fragment_fuxuanheader. Each of its two options sets
     * order, highlights itself, dismisses the popup, shows the loading dialog and refetches.
     * Because page stays 1, the refetch replaces the list rather than appending to it.
     */
    private void popLeft() {
        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);

        //加载布局文件
        layoutLeft = getLayoutInflater().inflate(R.layout.fragment_fuxuanheader, null);
        textView_shixianpaixu = (TextView) layoutLeft.findViewById(R.id.textView_shixianpaixu);
        textView_wuliupaixu = layoutLeft.findViewById(R.id.textView_wuliupaixu);
        // Highlight is swapped by giving the chosen option serach_circle2 and #128bed text, and
        // the other serach_circle and #9A9A9A text.
        textView_shixianpaixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order = "1";
                popLeft.dismiss();
                textView_shixianpaixu.setBackgroundResource(R.drawable.serach_circle2);
                textView_wuliupaixu.setBackgroundResource(R.drawable.serach_circle);
                textView_shixianpaixu.setTextColor(Color.parseColor("#128bed"));
                textView_wuliupaixu.setTextColor(Color.parseColor("#9A9A9A"));
                popLeft.dismiss();
                dialogLoading.show();
                selectdoubtexpressTask();
            }
        });
        textView_wuliupaixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order = "2";
                popLeft.dismiss();
                textView_shixianpaixu.setBackgroundResource(R.drawable.serach_circle);
                textView_wuliupaixu.setBackgroundResource(R.drawable.serach_circle2);
                textView_shixianpaixu.setTextColor(Color.parseColor("#9A9A9A"));
                textView_wuliupaixu.setTextColor(Color.parseColor("#128bed"));
                dialogLoading.show();
                selectdoubtexpressTask();
            }
        });


        //设置popupwindow窗口，后两个参数是设置宽高
        popLeft = new PopupWindow(layoutLeft, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);


        // 动画效果
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        //设置背景色
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        //设置点击popupwindow外屏幕其它地方消失
        popLeft.setOutsideTouchable(true);
        // A focusable popup takes key events, so the back key dismisses it, and outside-touchable
        // plus the background lets taps outside close it.
        popLeft.setFocusable(true);
        popLeft.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popLeft.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popLeft.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popLeft.dismiss();
            }
        });

        // The layout_right_close view closes the popup without changing the order.
        layout_pop_close = layoutLeft.findViewById(R.id.layout_right_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
            }
        });
        //点击外面popupwindow消失
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popLeft.dismiss();
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Cancels every queued or running request and stops the queue when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();

    }
}
