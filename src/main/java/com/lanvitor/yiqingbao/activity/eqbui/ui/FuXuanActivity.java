/*
 * Shows a server-fetched list of records in a RecyclerView where several can be picked at once,
 * then either opens an assignment screen with the picked ids joined by commas or shares text built
 * from them through a JShare board. onCreate reads the filter extras and the first stored Login
 * row, builds the views, queues the first fetch and then creates the adapter over ImageUrls. Each
 * successful fetch refills ImageUrls in place and resets all selection state. Selection lives in
 * three places that the click handlers keep in step: each item's select flag, the parallel lists
 * idList and fenxiangList, and the counter index. A popup switches order between "1" and "2" and
 * refetches, and server code "306" wipes the stored logins and opens LoginActivity.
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
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ZhiNengTuiDanDuoXuanAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChang;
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
 * 使用RecyclerView进行多选
 */

public class FuXuanActivity extends AppCompatActivity implements ZhiNengTuiDanDuoXuanAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * mEditMode starts at MYLIVE_MODE_CHECK, and updataEditMode flips it once in onCreate, so the
     * screen opens in MYLIVE_MODE_EDIT with the bottom bar showing.
     */
    private static final int MYLIVE_MODE_CHECK = 0;
    private static final int MYLIVE_MODE_EDIT = 1;

    /**
     * Created in onCreate, used by every selectdoubtexpressTask call, and cancelled and stopped in
     * onDestroy.
     */
    private RequestQueue requestQueue;
    private Button mBtnDelete; //单选
    private TextView mTvSelectNum;  //已选数量
    private TextView mSelectAll; //全选
    private TextView line_text_zhipai; //指派
    private TextView line_text_zhinengzhipai; //指派
    private TextView line_text_fenxiang; //分享
    private LinearLayout mLlMycollectionBottomDialog;  //管理条
    private ZhiNengTuiDanDuoXuanAdapter mAdapter;
    /**
     * Assigned in initView and passed to the adapter's constructor together with ImageUrls and
     * role.
     */
    private static RecyclerView recyclerview;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager mLayoutManager;  //线性布局管理器
    /**
     * The same list object is handed to the adapter, so onSucceed clears and refills it in place
     * and only needs notifyDataSetChanged to show new rows.
     */
    private List<MsgShiChang> ImageUrls =new ArrayList<MsgShiChang>();
    /**
     * Nothing in this class changes it from 1; it is sent as the "page" parameter and stamped on
     * every parsed item.
     */
    private int page = 1;
    private int mEditMode = MYLIVE_MODE_CHECK;
    private boolean editorStatus = false;
    /**
     * Selected-item counter: item clicks add or subtract one, select-all sets it to the list size,
     * and deselect-all or a successful fetch sets it to 0. It drives the count label and the
     * button state.
     */
    private int index = 0;
    /**
     * The share-board callback acts only when this is 9; the share click sets it to 9 before
     * opening the board.
     */
    private int mAction = 9;
    /**
     * Refreshed on every scroll by onScrolled so the idle check in onScrollStateChanged compares
     * against the latest position.
     */
    private int lastVisibleItem;
    private ShareBoard mShareBoard;
    private List<Login> zm_userList = new ArrayList<Login>();
    private LoginDao loginDao;private DaoSession daoSession;
    /**
     * With no stored Login row these defaults stay, so requests go out with an empty session and
     * role "2".
     */
    private String session = "";
    private String role = "2";
    private  String number = "";
    private  String expressid = "";
    private  String city = "";
    private  String area = "";
    /**
     * Sent unchanged with every fetch together with handle_status.
     */
    String status = "1"; //状态id
    private  String handle_status = ""; //状态id
    /**
     * Rebuilt on each assign click as the comma-joined idList, e.g. entries "7" and "9" give
     * "7,9".
     */
    private  String id = ""; //单号ID
    /**
     * The share button opens the board only when this is non-empty; the board callback appends the
     * joined fenxiangList to it, and selectAllMain2 resets it to "".
     */
    private String fenxiang = ""; //分享内容
    private ProgressDialog progressDialog;
    /**
     * idList and fenxiangList are filled and emptied together, so entry j of each comes from the
     * same item; each fenxiangList entry has the form wuliu + "[" + danhao + "]".
     */
    private List<String> idList =new ArrayList<String>();
    private List<String> fenxiangList =new ArrayList<String>();
    private View layoutLeft ;
    private PopupWindow popLeft;
    private HkDialogLoading dialogLoading;
    private FrameLayout layout_pop_close;// 关闭页面
    private TextView select_quxiao;
    private String role_area =  "";//区域ID
    private String role_city =  "";//城市ID
    private String role_province =  "";//省
    private TextView textView_shixianpaixu;
    private TextView textView_wuliupaixu;
    /**
     * Set to "1" or "2" by the two options in the popup and sent as the "order" parameter.
     */
    private String order =  "1";//排序


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fu_xuan);
        //actionBar
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowCustomEnabled(true);//自定义mActionBar
        mActionBar.setDisplayHomeAsUpEnabled(true);//向左的箭头
        //get传输的数据
        Intent getIntent = getIntent();
        // All four extras must be present: getStringExtra returns null for a missing key, and
        // calling toString on null throws NullPointerException.
        number = getIntent.getStringExtra("number").toString().trim();
        city = getIntent.getStringExtra("cityID").toString().trim();
        area = getIntent.getStringExtra("areaID").toString().trim();
        expressid = getIntent.getStringExtra("expressid").toString().trim();
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        requestQueue = NoHttp.newRequestQueue();
        //有无session
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored Login row supplies session, role and the role_* ids used in every
        // request.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0){
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            role_area = zm_userList.get(0).getRole_area();
            role_city = zm_userList.get(0).getRole_city();
            role_province = zm_userList.get(0).getRole_province();
        }
        // initView must run before setListener, because the listeners attach to swipeRefreshLayout
        // and recyclerview, which initView assigns.
        initView();
        setListener();
        dialogLoading.show();
        // The request is queued before mAdapter exists; its success handler calls
        // mAdapter.notifyDataSetChanged, so it depends on the response arriving after the adapter
        // is created just below.
        selectdoubtexpressTask(); //获取数据
        // role is read from the stored login above, so the adapter receives the stored value
        // rather than the "2" default whenever a Login row exists.
        mAdapter = new ZhiNengTuiDanDuoXuanAdapter(this, ImageUrls, recyclerview,role);

        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("请稍候");
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Needs mAdapter to be set, because it calls setEditMode on it. The first call moves the
        // mode from check to edit.
        updataEditMode();
        //左侧
        popLeft();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the assignment screens, and closes this
        // screen whenever AppConfig's persionFlag equals "true".
        if ("true".equals(AppConfig.getInstance().persionFlag)){
            finish();
        }
    }

    // 初始化视图控件
    private void initView() {
        mTvSelectNum = (TextView) findViewById(R.id.tv_select_num);

        mBtnDelete = (Button) findViewById(R.id.btn_delete);
        // The delete button stays hidden, and its case in onClick does nothing.
        mBtnDelete.setVisibility(View.GONE);
        mSelectAll = (TextView) findViewById(R.id.select_all);
        select_quxiao = (TextView) findViewById(R.id.select_quxiao);
        line_text_zhipai = (TextView) findViewById(R.id.line_text_zhipai);
        line_text_zhinengzhipai = (TextView) findViewById(R.id.line_text_zhinengzhipai);
        line_text_fenxiang = (TextView) findViewById(R.id.line_text_fenxiang);
        line_text_fenxiang.setVisibility(View.GONE);
        line_text_zhinengzhipai.setVisibility(View.GONE);
        mLlMycollectionBottomDialog = (LinearLayout) findViewById(R.id.ll_mycollection_bottom_dialog);

        recyclerview = (RecyclerView) findViewById(R.id.zhtd_recycler);
        mLayoutManager = new LinearLayoutManager(this);
        // The bar is shown and editorStatus is set here already; updataEditMode sets both again
        // when it switches to edit mode.
        mLlMycollectionBottomDialog.setVisibility(View.VISIBLE);
        editorStatus = true;
        mBtnDelete.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        line_text_zhipai.setOnClickListener(this);
        line_text_zhinengzhipai.setOnClickListener(this);
        // role is already loaded from the Login table when initView runs, so this check sees the
        // stored role.
        if ("4".equals(role)){
            line_text_zhinengzhipai.setVisibility(View.GONE);
        }
        line_text_fenxiang.setOnClickListener(this);

        select_quxiao.setOnClickListener(this);

        recyclerview.setLayoutManager(mLayoutManager); //设置布局管理器
        recyclerview.addItemDecoration(new MyDecoration(this, 1,
                Color.parseColor("#EEF1F3"), 1));
        //设置刷新颜色
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.line_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R
                .color.colorAccent);
        // Puts the refresh spinner's resting position 24dp below the top, converted to pixels with
        // the display density.
        swipeRefreshLayout.setProgressViewOffset(false,0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,24,
                getResources().getDisplayMetrics()));
    }
    private void setListener(){
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The fetch runs asynchronously, so the notify and setRefreshing(false) that
                // follow run before the response arrives; onSucceed redraws the list again when
                // the data lands. Pull-to-refresh does not show dialogLoading.
                selectdoubtexpressTask(); //获取数据
                mAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //如果newState为0表示停止滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 ==
                        mLayoutManager.getItemCount()) {
                    //获取到最后可以点的item位置
                    //下面可以自己去进行分页才爱你那个了
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dx,dy表示水平和垂直滚动的距离
                //拿到最后可见的item的位置
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * 设置按钮背景
     * 根据选中个数
     * @param count 选中个数
     */
    private void setBtnBackground(int count) {

        // Any nonzero count enables the button with the active shape and white text; zero disables
        // it and greys the text.
        if (count != 0){
            mBtnDelete.setBackgroundResource(R.drawable.button_shape);
            mBtnDelete.setEnabled(true);
            mBtnDelete.setTextColor(Color.WHITE);
        } else {
            mBtnDelete.setBackgroundResource(R.drawable.button_noclickable_shape);
            mBtnDelete.setEnabled(false);
            mBtnDelete.setTextColor(ContextCompat.getColor(this,R.color.color_b7b8bd));
        }
    }

    /**
     * 监听事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_delete:
                break;
            case R.id.select_quxiao:
                // select_quxiao clears every selection, and select_all selects every item.
                selectAllMain2();
                break;
            case R.id.select_all:
                selectAllMain1();
                break;
            case R.id.line_text_zhipai:
                MLog.i("idList",idList.toString());
                // id is reset first so each press joins only the current idList entries, trimmed
                // and separated by commas.
                id = "";
                for (int j = 0; j < idList.size(); j++) {
                    if (j == 0){
                        id = id+idList.get(j).toString().trim();
                    }else {
                        id = id+","+idList.get(j).toString().trim();
                    }
                }
                MLog.i("idList",id.toString());
                // Role "4" opens ZhiNengTuiDanPaiXianActivity and passes the selection size as
                // "number", "city" and "xian"; other roles open ZhiNengTuiDanPaiActivity with only
                // "id" and "number". For example, 3 selected items send "3".
                if (idList.size() > 0){
                    if ("4".equals(role)){
                        Intent intent = new Intent(FuXuanActivity.this, ZhiNengTuiDanPaiXianActivity.class);
                        intent.putExtra("id",id);
                        intent.putExtra("number", "" + idList.size());
                        intent.putExtra("city", "" + idList.size());
                        intent.putExtra("xian", "" + idList.size());
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(FuXuanActivity.this, ZhiNengTuiDanPaiActivity.class);
                        intent.putExtra("id",id);
                        intent.putExtra("number", "" + idList.size());
                        startActivity(intent);
                    }
                }else {
                    // Uses the application context, so the toast does not hold a reference to this
                    // activity.
                    Toast.makeText(MainApplication.getInstance(),"请选择单号后再进行指派",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.line_text_zhinengzhipai:
                Intent intent = new Intent(FuXuanActivity.this, ZhiNengPaiActivity.class);
                startActivity(intent);
                break;
            case R.id.line_text_fenxiang:
                // Setting 9 here is what lets mShareBoardlistener build and send the share text
                // once a platform is tapped.
                mAction = 9 ;
                if (!"".equals(fenxiang)){
                    showBroadView();
                }else {
                    Toast.makeText(MainApplication.getInstance(),"请选择",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 全选
     */
    private void selectAllMain1() {
        // Marks every item selected and rebuilds the id and share lists from all items, then sets
        // the count to the full list size.
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getMyLiveList().size();
        // Clearing first means repeated presses do not duplicate entries; with 3 items both lists
        // end with 3 entries and index is 3.
        idList.clear();
        fenxiangList.clear();
        for (int i = 0; i < count; i++) {
            mAdapter.getMyLiveList().get(i).setSelect(true);
            idList.add(mAdapter.getMyLiveList().get(i).getId());
            fenxiangList.add(mAdapter.getMyLiveList().get(i).getWuliu()+"["+mAdapter.getMyLiveList().get(i).getDanhao()+"]");
        }
        index = mAdapter.getMyLiveList().size();
        mBtnDelete.setEnabled(true);
        mAdapter.notifyDataSetChanged();
        setBtnBackground(index);
        mTvSelectNum.setText(String.valueOf(index));
    }
    /**
     * 取消全选
     */
    private void selectAllMain2() {
        // Both lists and fenxiang are cleared inside the loop, so with an empty adapter list they
        // keep their contents while index still drops to 0.
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getMyLiveList().size();
        for (int i = 0; i < count; i++) {
            mAdapter.getMyLiveList().get(i).setSelect(false);
            idList.clear();
            fenxiangList.clear();
            fenxiang = "";
        }
        index = 0;
        mBtnDelete.setEnabled(false);
        mAdapter.notifyDataSetChanged();
        setBtnBackground(index);
        mTvSelectNum.setText(String.valueOf(index));
    }

    /**
     * 编辑模式
     */
    private void updataEditMode() {
        // The value toggles on each call. A second call would hide the bar, reset the labels
        // through clearAll and deselect everything through selectAllMain2.
        mEditMode = mEditMode == MYLIVE_MODE_CHECK ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;
        //根据编辑状态修改视图
        if (mEditMode == MYLIVE_MODE_EDIT) {
            mLlMycollectionBottomDialog.setVisibility(View.VISIBLE);
            editorStatus = true;
        } else {
            mLlMycollectionBottomDialog.setVisibility(View.GONE);
            editorStatus = false;
            //清空数据
            clearAll();
            selectAllMain2();
        }
        // The adapter is told the new mode after the bar visibility and selections have been
        // updated.
        mAdapter.setEditMode(mEditMode); //改变adapter的模式
    }

    /**
     * 清空并隐藏
     */
    private void clearAll() {
        // Only the label, count text and button are reset; idList, fenxiangList and index are left
        // alone, which is why callers also clear them or call selectAllMain2.
        mTvSelectNum.setText(String.valueOf(0));
        mSelectAll.setText("全选");
        setBtnBackground(0);
    }

    /**
     * 选中个数以及图标选中改变
     * @param position
     */
    @Override
    public void onItemClickListener(int position, List<MsgShiChang> myLiveList) {
        // Clicks are ignored unless editorStatus is true, which updataEditMode guarantees after
        // onCreate.
        if (editorStatus) {
            MsgShiChang imageBean = myLiveList.get(position);

            // Selecting appends to both lists in the same order and increments index. When index
            // reaches the list size the label switches, e.g. the fifth of 5 items makes index 5.
            if (!imageBean.isSelect()) {
                idList.add(imageBean.getId());
                fenxiangList.add(imageBean.getWuliu()+"["+imageBean.getDanhao()+"]");
                index++;
                imageBean.setSelect(true);
                if (index == myLiveList.size()){
                    mSelectAll.setText("取消全选");
                }
            } else {
                imageBean.setSelect(false);
                // The id is looked up in idList, and the same position is removed from
                // fenxiangList so the two lists stay aligned.
                for (int j = 0; j < idList.size(); j++) {
                    if (imageBean.getId().equals(idList.get(j))){
                        idList.remove(j);
                        fenxiangList.remove(j);
                    }//找到并删除
                }
                index--;
                mSelectAll.setText("全选");
            }
            MLog.i("editorStatus",""+imageBean.isSelect());
            setBtnBackground(index);
            mTvSelectNum.setText(String.valueOf(index));
            // The whole list is redrawn so the adapter can show the changed select flag.
            mAdapter.notifyDataSetChanged();
        }
    }
    //分享

    public static SnsPlatform createSnsPlatform(String platformName) {
        String keyword = "";
        String cleanname = "";
        String smalliconname = "";
        if (platformName.equals(Wechat.Name)) {
            cleanname = "jiguang_socialize_wechat";
            keyword = "jiguang_socialize_text_weixin_key";
            smalliconname = "jiguang_socialize_wechat";
        } else {
            if (platformName.equals(WechatMoments.Name)) {
                cleanname = "jiguang_socialize_wxcircle";
                keyword = "jiguang_socialize_text_weixin_circle_key";
                smalliconname = "jiguang_socialize_wxcircle";
            } else if (platformName.equals(WechatFavorite.Name)) {
                cleanname = "jiguang_socialize_wxfavorite";
                keyword = "jiguang_socialize_text_weixin_favorite_key";
                smalliconname = "jiguang_socialize_wxfavorite";
            } else if (platformName.equals(SinaWeibo.Name)) {
                cleanname = "jiguang_socialize_sina";
                keyword = "jiguang_socialize_text_sina_key";
                smalliconname = "jiguang_socialize_sina";
            } else if (platformName.equals(SinaWeiboMessage.Name)) {
                // Shares the sina icon names with SinaWeibo but uses its own keyword, so the two
                // appear as separate board entries.
                cleanname = "jiguang_socialize_sina";
                keyword = "jiguang_socialize_text_sina_msg_key";
                smalliconname = "jiguang_socialize_sina";
            } else if (platformName.equals(QQ.Name)) {
                cleanname = "jiguang_socialize_qq";
                keyword = "jiguang_socialize_text_qq_key";
                smalliconname = "jiguang_socialize_qq";
            } else if (platformName.equals(QZone.Name)) {
                cleanname = "jiguang_socialize_qzone";
                keyword = "jiguang_socialize_text_qq_zone_key";
                smalliconname = "jiguang_socialize_qzone";
            } else {
                keyword = platformName;
            }
        }

        return ShareBoard.createSnsPlatform(keyword, platformName, cleanname, smalliconname, 0);
    }

    /**
     * The board is built once on first use and reused. Its platforms come from
     * JShareInterface.getPlatformList, and a null list leaves the board without platforms.
     */
    private void showBroadView(){
        if(mShareBoard == null){
            mShareBoard = new ShareBoard(this);
            //根据sdk中提供的方法获取第三方平台
            List<String> platformList = JShareInterface.getPlatformList();
            if (platformList!=null) {
                //根据获取到的第三方平台初始化需要分享到的平台并加入到ArrayList
                for (String platform : platformList) {
                    SnsPlatform temp = createSnsPlatform(platform);
                    mShareBoard.addPlatform(temp);
                }
            }
            // The click callback is attached once, when the board is first created.
            mShareBoard.setShareboardclickCallback(mShareBoardlistener);
        }
        mShareBoard.show();
    }

    private ShareBoardlistener mShareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, String platform) {
            if (mAction == 9){
                // The progress dialog stays up until handler receives a completion, error or
                // cancel message from mShareListener.
                progressDialog.show();
                // The joined list is appended to whatever fenxiang already holds; entries "AB[1]"
                // and "CD[2]" add "AB[1],CD[2]".
                for (int j = 0; j < fenxiangList.size(); j++) {
                    if (j == 0){
                        fenxiang = fenxiang+fenxiangList.get(j).toString().trim();
                    }else {
                        fenxiang = fenxiang+","+fenxiangList.get(j).toString().trim();
                    }
                }
                ShareParams params = new ShareParams();
                params.setShareType(Platform.SHARE_TEXT);
                params.setText(fenxiang);
                JShareInterface.share(platform, params, mShareListener);
            }
        }
    };

    /**
     * Created during field initialisation with the no-argument constructor, so it is bound to the
     * looper of the thread that builds the activity, and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message comes from mShareListener with a String in obj.
            String content = (String) msg.obj;
            Toast.makeText(MainApplication.getInstance(), content, Toast.LENGTH_SHORT).show();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };
    //分享
    private PlatActionListener mShareListener = new PlatActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
            if (null != handler) {
                Message msg = handler.obtainMessage();
                msg.obj = "分享成功";
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {

            MLog.i("sa", "error:" + errorCode+",msg:" + error);
            if (null != handler) {
                Message msg = handler.obtainMessage();
                // The error's own message is appended to the failure text shown to the user.
                msg.obj = "分享失败:" + error.getMessage();
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (null != handler) {
                Message msg = handler.obtainMessage();
                msg.obj = "分享取消";
                handler.sendMessage(msg);
            }
        }
    };

    /**
     *获取任务数据
     */
    private void selectdoubtexpressTask(){
        // Unix time in whole seconds; the same string is sent as check_app_time and mixed into the
        // checksum.
        String timestamp = System.currentTimeMillis()/1000 + "" ;
        String url = "";//请求地址
        //请求参数
        Map<String, String> map = new HashMap<>();
        map.put("role", role);
        map.put("number", number);
        map.put("expressid", expressid);
        // Requests 50 records per page.
        map.put("page_num", "50");
        map.put("page", ""+page);
        map.put("order", order);
        map.put("role_area", role_area);
        map.put("role_city", role_city);
        map.put("role_province", role_province);
        map.put("status", status);
        map.put("handle_status", handle_status);
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        // The JSON built from the map is sent as app_data and also hashed into the checksum, so
        // both must come from this same string.
        String jsonString = ConvertJson.simpleMapToJsonStr(map);

        url =  AppConfig.getInstance().getMarketUrl()+"select_doubt_express_all";
        MLog.i("1111",jsonString.toString());
        Request<String> request = NoHttp.createStringRequest(url,RequestMethod.GET);
        request.add("app_data",jsonString.toString());
        request.add("check_app_time", timestamp);
        // Concatenates the app secret, the MD5Util hash of the JSON and the timestamp, in that
        // order, and passes the result to Utils.getSha1.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(jsonString.toString()) + timestamp));
        request.add("AppKey", AppConfig.AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // A custom socket factory is set only when SSLContextUtil returns a context; otherwise the
        // request uses NoHttp's default.
        if (sslContext != null) request.setSSLSocketFactory(sslContext.getSocketFactory());
        requestQueue.add(0, request,new OnResponseListener<String>(){
            @Override
            public void onStart(int what) {

            }
            @Override
            public void onSucceed(int what, Response<String> response) {
                //判读返回的错误码
                try {
                    MLog.i("photoFile",response.get().toString());
                    //获取返回值
                    JSONObject photoFile =new JSONObject(response.get().toString()) ;
                    MLog.i("HAHAphotoFile",photoFile.toString());
                    String code = photoFile.get("code").toString();
                    String msg = photoFile.get("message").toString();
                    // On "200" the list, both selection lists, index and the labels are reset
                    // before refilling, so no selection can refer to a row that is gone.
                    if ("200".equals(code)) {
                        ImageUrls.clear();
                        idList.clear();
                        fenxiangList.clear();
                        index = 0;
                        clearAll();
                        JSONArray data = photoFile.getJSONArray("data");
                        Log.e("HAHA1",""+data.length());
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject mdata = data.getJSONObject(i);
                            MsgShiChang msgShiChang = new MsgShiChang();
                            // addtime is in seconds and is multiplied by 1000 for milliseconds,
                            // e.g. 60 becomes 60000.
                            MLog.i(DateUtils.todayDate(Long.parseLong(mdata.get("addtime").toString().trim()) * 1000));
                            msgShiChang.setTime(DateUtils.todayDate(Long.parseLong(mdata.get("addtime").toString().trim()) * 1000));
                            msgShiChang.setId(mdata.get("id").toString().trim());
                            // Longer express names keep only their first two characters, e.g.
                            // "ABCDE" becomes "AB"; two characters or fewer are kept whole.
                            if (mdata.get("express").toString().trim().length() > 2){
                                msgShiChang.setWuliu(mdata.get("express").toString().trim().substring(0,2));
                            }else {
                                msgShiChang.setWuliu(mdata.get("express").toString().trim());
                            }
                            // When cur_date is present and not the text "null", it replaces the
                            // time taken from addtime.
                            if (mdata.get("cur_date").toString().trim() != null && !"null".equals(mdata.get("cur_date").toString().trim()) && "null" != mdata.get("cur_date").toString().trim() && ""!= mdata.get("cur_date").toString().trim()){
                                msgShiChang.setTime(name(mdata.get("cur_date").toString().trim()));
                            }
                            msgShiChang.setCompany_code(name(mdata.get("company_code").toString().trim()));
                            msgShiChang.setType(mdata.get("type").toString().trim());
                            msgShiChang.setDanhao(name(mdata.get("number").toString().trim()));
                            msgShiChang.setMsg(name(mdata.get("remark").toString().trim()));
                            msgShiChang.setArea(name(mdata.get("wcode").toString().trim()));
                            msgShiChang.setTask_area(name(mdata.get("check_area_name").toString().trim()));
                            msgShiChang.setTask_city(name(mdata.get("check_city_name").toString().trim()));
                            // id is set a second time through name(), so a literal "null" id ends
                            // up as "".
                            msgShiChang.setId(name(mdata.get("id").toString().trim()));
                            msgShiChang.setChange_status(name(mdata.get("change_status").toString().trim()));
                            msgShiChang.setChange_time(name(mdata.get("change_time").toString().trim()));
                            msgShiChang.setPage(page);
                            ImageUrls.add(msgShiChang);
                        }
                        Log.e("HAHA2",""+ImageUrls.size());
                        // Redraws the refilled list, stops the refresh spinner and shows the
                        // server's message.
                        mAdapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                        Util.showToast(FuXuanActivity.this,  msg);
                    }else {
                        Util.showToast(FuXuanActivity.this, msg);
                        // Code "306" deletes every stored Login row, opens LoginActivity and
                        // closes this screen.
                        if ("306".equals(code)){
                            loginDao.deleteAll();
                            Intent intent = new Intent(FuXuanActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // The loading dialog is cancelled on both the success and the error-code
                    // paths.
                    dialogLoading.cancel();
                }catch (Exception e){
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(),"JSON解析错误",Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Maps the failure to a toast through exceptionMsg, tagged "updateTask" for the
                // log.
                exceptionMsg(exception,"updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }
            @Override
            public void onFinish(int what) {
            }
        });
    }
    /**
     * 空判断
     */
    private String name (String str) {
        // Turns null and the text "null" into "" and returns any other string unchanged, e.g.
        // "null" gives "" and "SZ" gives "SZ".
        if (str == null){
            return "";
        }else if ("null".equals(str)){
            return "";
        }else if ("null" == str){
            return "";
        }else if ("" == str){
            return "";
        }else {
            return str;
        }
    }

    /**
     * The first matching instanceof wins. Anything not listed is logged together with taskName
     * and shows the generic unknown-error message.
     */
    public void exceptionMsg(Exception exception, String taskName) {
        if (exception instanceof NetworkError) {// 网络不好
            //请检查网络连接
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            //请求超时，请重试
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            //未发现指定服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            //URL错误
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            //这个异常只会在仅仅查找缓存时没有找到缓存时返回
            //没有缓存
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            // ProtocolException here is java.net's, matched like the NoHttp error types above.
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--"+ exception.toString()+"---"+taskName );
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
    //右上导航
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates main_menu, which supplies the menu_info_details item that toggles the popup.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {

            // The up arrow enabled in onCreate closes the screen.
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_info_details://调出右边框架
                // A second tap while the popup is showing dismisses it.
                if (popLeft != null && popLeft.isShowing()) {
                    popLeft.dismiss();
                } else {
                    // The bottom bar's screen position is used as the x and y offsets, and the
                    // popup is anchored below that same bar.
                    int[] location = new int[2]; // 获取VIEW坐标.
                    View view = findViewById(R.id.ll_mycollection_bottom_dialog);
                    view.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    // Below Android N (API 24) the popup is shown with the height it was created
                    // with.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){  //表示当前系统版本号低于7.0时,版本低的弹窗不处理.
                        popLeft.showAsDropDown(findViewById(R.id.ll_mycollection_bottom_dialog), x, y);
                    }else{  //版本高的弹出后再次处理，修改弹窗的高度.
                        Rect rect = new Rect();
                        view.getGlobalVisibleRect(rect);
                        // On N and later the height is the screen height minus the bar's visible
                        // bottom, e.g. 1920 - 1800 gives 120 pixels.
                        int h = view.getResources().getDisplayMetrics().heightPixels - rect.bottom; //得到他的可视化高度
                        popLeft.setHeight(h); //设置poppuwindow 的高度.
                        popLeft.showAsDropDown(findViewById(R.id.ll_mycollection_bottom_dialog), x,  y); //显示在该view的下方
                    }
                }
            // After the popup is shown or dismissed, control falls into default and then reaches
            // super.onOptionsItemSelected, whose result is returned.
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    //右侧框架
    private void popLeft() {
        //键盘关闭
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(1000,InputMethodManager.HIDE_NOT_ALWAYS);
        // Inflated with no parent, because the view becomes the content of the PopupWindow built
        // below.
        layoutLeft = getLayoutInflater().inflate(R.layout.fragment_fuxuanheader,
                null);
        //板块
        textView_shixianpaixu = (TextView) layoutLeft.findViewById(R.id.textView_shixianpaixu); //时限排序
        textView_wuliupaixu = (TextView) layoutLeft.findViewById(R.id.textView_wuliupaixu); //物流排序

        textView_shixianpaixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the time ordering, highlights this option and greys the other, then shows
                // the loading dialog and refetches; a successful fetch clears the current
                // selection.
                order = "1";
                popLeft.dismiss();
                textView_shixianpaixu.setBackgroundResource(R.drawable.serach_circle2);
                textView_wuliupaixu.setBackgroundResource(R.drawable.serach_circle);
                textView_shixianpaixu.setTextColor(Color.parseColor("#128bed"));
                textView_wuliupaixu.setTextColor(Color.parseColor("#9A9A9A"));
                dialogLoading.show();
                selectdoubtexpressTask();
            }
        });
        textView_wuliupaixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the express ordering, with the highlight swapped relative to the other
                // option, and refetches the same way.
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
        // Covers the full window, with a translucent dark background behind the panel.
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);// 设置动画;
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));// 设置背景
        // Outside-touchable plus focusable lets touches outside the panel and the back key dismiss
        // the popup.
        popLeft.setOutsideTouchable(true);// 设置可关闭//设置点击扉页可以进行关闭
        popLeft.setFocusable(true);//弹出后其他的无法获取焦点
        popLeft.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // This second setSoftInputMode call replaces the value set by the first, so adjust-resize
        // is the mode in effect.
        popLeft.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 键盘弹出时调整大小
        popLeft.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popLeft.dismiss();
            }
        });   //关闭

        layout_pop_close = (FrameLayout) layoutLeft.findViewById(R.id.layout_right_close);

        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 关闭窗口
                popLeft.dismiss();
            }
        });
        // Touches reported as ACTION_OUTSIDE dismiss the popup and are consumed; all others pass
        // through to the popup's views.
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
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending fetches are cancelled and the queue stopped so no response callback runs after
        // the activity is destroyed.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }
}
