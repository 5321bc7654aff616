/*
 * Loads a list of express records from the market server, shows them in a multi-select list, and
 * hands the chosen rows on either to an assignment screen or as shared text. onCreate reads filter
 * values from the intent and from the first stored login, builds the views, queues the first
 * fetch, attaches the adapter over the ImageUrls list and switches into edit mode. Each successful
 * fetch refills ImageUrls and resets the selection. Taps and the select-all controls keep idList
 * and fenxiangList in step index by index, and index holds the count. A popup opened from the
 * options menu changes the sort order and fetches again. Sharing goes through a share board that
 * is built once, and its outcome comes back as a toast through handler.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ZhiNengTuiDanDuoXuanAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChang;
import com.lanvitor.yiqingbao.activity.eqbui.uitool.ShareBoard;
import com.lanvitor.yiqingbao.activity.eqbui.uitool.ShareBoardlistener;
import com.lanvitor.yiqingbao.activity.eqbui.uitool.SnsPlatform;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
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

public class FuXuan1Activity extends AppCompatActivity implements ZhiNengTuiDanDuoXuanAdapter.OnItemClickListener, View.OnClickListener {


    /**
     * The same list instance is handed to the adapter in onCreate, so the fetch callback refills
     * it in place and then only needs notifyDataSetChanged to update the rows.
     */
    private List<MsgShiChang> ImageUrls = new ArrayList();
    /**
     * Sent as the page parameter and stamped on each row. Nothing in this class changes it, so
     * every fetch asks for the first page of 50 rows.
     */
    private int page = 1;
    /**
     * Starts at MYLIVE_MODE_CHECK (0). The single updataEditMode call in onCreate flips it to
     * MYLIVE_MODE_EDIT (1).
     */
    private int mEditMode=0;
    /**
     * Guards onItemClickListener: a tap changes the selection only while this is true.
     */
    private boolean editorStatus=false;
    /**
     * Number of selected rows. Taps raise and lower it, select-all sets it to the row count, and
     * both cancel-all and each successful fetch reset it to 0.
     */
    private int index = 0;
    private TextView mTvSelectNum;
    private TextView mSelectAll;
    private static RecyclerView recyclerview;
    private Button mBtnDelete;
    private LinearLayout mLlMycollectionBottomDialog;
    private View layoutLeft;
    private PopupWindow popLeft;
    private FrameLayout layout_pop_close;
    private TextView line_text_zhipai;
    private TextView line_text_fenxiang;
    private TextView line_text_zhinengzhipai;
    private LinearLayoutManager mLayoutManager;
    private ZhiNengTuiDanDuoXuanAdapter mAdapter;
    private TextView select_quxiao;
    private TextView textView_shixianpaixu;
    private TextView textView_wuliupaixu;
    /**
     * The share board callback acts only when this is 9. The share button sets it to 9 before the
     * board opens.
     */
    private int mAction=9;
    private HkDialogLoading dialogLoading;
    private LoginDao loginDao;
    private DaoSession daoSession;
    private List<Login> zm_userList = new ArrayList();
    /**
     * session, role and the role_* fields keep these defaults unless onCreate finds a stored
     * login; all of them are sent with every fetch.
     */
    private String session = "";
    private RequestQueue requestQueue;
    private String role = "2";
    private String number = "";
    private String expressid = "";
    private String city = "";
    private String area = "";
    private String id="";
    private String fenxiang="";
    /**
     * Parallel lists: entry i of idList is a row id and entry i of fenxiangList is the share text
     * of that same row, so every add or remove must touch both at the same position.
     */
    private List<String> idList=new ArrayList<>();
    private List<String> fenxiangList=new ArrayList<>();
    private String role_area = "";
    private String role_city = "";
    private String role_province = "";
    private ProgressDialog progressDialog;
    /**
     * Sort key sent with the fetch. The first popup option sets "1" and the second sets "2".
     */
    private String order="1";

    /**
     * 分享面板
     */
    private ShareBoard mShareBoard;
    /**
     * Fires when a platform is picked on the share board. It shows the progress dialog, which
     * handler dismisses once the share listener reports back.
     */
    private ShareBoardlistener mShareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, String platform) {
            if (mAction == 9) {
                progressDialog.show();
                ShareParams shareParams = new ShareParams();
                // Shares plain text: the comma-joined entries that the share button built into
                // fenxiang.
                shareParams.setShareType(1);
                shareParams.setText(fenxiang);
                JShareInterface.share(platform, shareParams, mShareListener);
            }
        }
    };

    /**
     * SnsPlatform 数据结构
     *
     * @param platform 平台名称
     */
    public static SnsPlatform createSnsPlatform(String platform) {
        SnsPlatform snsPlatform;
        String showWord = "";
        String keyword = "";
        String icon = "";
        String grayicon = "";

        // Maps each known platform name to its label key and icon name for ShareBoard. Any other
        // name becomes its own label and gets empty icon names.
        if (platform.equals(Wechat.Name)) {
            showWord = "jiguang_socialize_text_weixin_key";
            keyword = "jiguang_socialize_wechat";
            icon = "jiguang_socialize_wechat";
            grayicon = "jiguang_socialize_wechat";
        } else if (platform.equals(WechatMoments.Name)) {
            showWord = "jiguang_socialize_text_weixin_circle_key";
            keyword = "jiguang_socialize_wxcircle";
            icon = "jiguang_socialize_wxcircle";
            grayicon = "jiguang_socialize_wxcircle";
        } else if (platform.equals(WechatFavorite.Name)) {
            showWord = "jiguang_socialize_text_weixin_favorite_key";
            keyword = "jiguang_socialize_wxfavorite";
            icon = "jiguang_socialize_wxfavorite";
            grayicon = "jiguang_socialize_wxfavorite";
        } else if (platform.equals(SinaWeibo.Name)) {
            showWord = "jiguang_socialize_text_sina_key";
            keyword = "jiguang_socialize_sina";
            icon = "jiguang_socialize_sina";
            grayicon = "jiguang_socialize_sina";
        } else if (platform.equals(SinaWeiboMessage.Name)) {
            showWord = "jiguang_socialize_text_sina_msg_key";
            keyword = "jiguang_socialize_sina";
            icon = "jiguang_socialize_sina";
            grayicon = "jiguang_socialize_sina";
        } else if (platform.equals(QQ.Name)) {
            showWord = "jiguang_socialize_text_qq_key";
            keyword = "jiguang_socialize_qq";
            icon = "jiguang_socialize_qq";
            grayicon = "jiguang_socialize_qq";
        } else if (platform.equals(QZone.Name)) {
            showWord = "jiguang_socialize_text_qq_zone_key";
            keyword = "jiguang_socialize_qzone";
            icon = "jiguang_socialize_qzone";
            grayicon = "jiguang_socialize_qzone";
        } else {
            showWord = platform;
        }
        snsPlatform = ShareBoard.createSnsPlatform(showWord, platform, icon, grayicon, 0);

        return snsPlatform;
    }

    /**
     * Builds the board once from the platform list that JShareInterface reports; a null list
     * leaves the board empty. Later calls only show the same board again.
     */
    private void showBroadView() {
        if (mShareBoard == null) {
            mShareBoard = new ShareBoard(this);

            List<String> list = JShareInterface.getPlatformList();
            if (list != null) {
                for (String platform : list) {
                    SnsPlatform snsPlatform = createSnsPlatform(platform);
                    mShareBoard.addPlatform(snsPlatform);
                }
            }
            mShareBoard.setShareboardclickCallback(mShareBoardlistener);
        }
        mShareBoard.show();
    }

    /**
     * Created with no looper argument, so it binds to the thread that constructs the activity. The
     * share listener posts here, so the toast and the dialog dismissal run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // msg.obj always carries the toast text that mShareListener put into the message.
            String toastMsg = (String) msg.obj;
            Toast.makeText(FuXuan1Activity.this, toastMsg, Toast.LENGTH_SHORT).show();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };
    /**
     * Each share outcome (success, error or cancel) becomes one handler message whose obj is the
     * toast text. An error also adds the throwable's message to that text.
     */
    private PlatActionListener mShareListener = new PlatActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
            if (handler != null) {
                android.os.Message msg = handler.obtainMessage();
                msg.obj = "分享成功";
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            MLog.i("sa", "error:" + errorCode + ",msg:" + error);
            if (handler != null) {
                android.os.Message msg = handler.obtainMessage();
                msg.obj = "分享失败:" + error.getMessage();
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (handler != null) {
                android.os.Message msg = handler.obtainMessage();
                msg.obj = "分享取消";
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * The layout, action bar, intent extras and stored login must all be read before initView and
     * the first fetch, because both depend on the values set here.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fu_xuan);
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        // All four extras must be present: getStringExtra returns null for a missing key, and
        // calling toString on null throws.
        number = intent.getStringExtra("number").toString().trim();
        city = intent.getStringExtra("cityID").toString().trim();
        area = intent.getStringExtra("areaID").toString().trim();
        expressid = intent.getStringExtra("expressid").toString().trim();
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        requestQueue = NoHttp.newRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored login is read. If no login is stored, the session and role fields
        // keep their defaults and the fetch sends those.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            role_area = zm_userList.get(0).getRole_area();
            role_city = zm_userList.get(0).getRole_city();
            role_province = zm_userList.get(0).getRole_province();

        }
        // initView must run before setListener and the fetch, because both use the
        // swipeRefreshLayout and recyclerview fields that it assigns.
        initView();
        setListener();
        dialogLoading.show();
        // Queues the first fetch. Its callback cancels the loading dialog shown just above, on
        // success, on a server error code and on a failure.
        selectdoubtexpressTask();
        // The adapter gets the same ImageUrls list that the fetch callback fills, plus the role.
        mAdapter = new ZhiNengTuiDanDuoXuanAdapter(this, ImageUrls,recyclerview,role);
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("请稍候");
        WindowManager wm=(WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // Because mEditMode starts at 0, this call turns edit mode on: it shows the bottom bar and
        // sets editorStatus, so taps select rows from the start.
        updataEditMode();
        // Builds the sort popup ahead of time. The options menu only shows or hides it.
        popLeft();
    }

    protected void onResume() {
        super.onResume();
        AppConfig.getInstance();
        // Closes this screen whenever the shared AppConfig.persionFlag reads "true" on return to
        // it.
        if("true".equals(AppConfig.persionFlag)){
            this.finish();
        }
    }

    private void initView() {
        mTvSelectNum = (TextView) this.findViewById(R.id.tv_select_num);
        mBtnDelete = (Button) this.findViewById(R.id.btn_delete);
        // The delete, assign and smart-assign buttons start hidden. Their click listeners are
        // still attached below.
        mBtnDelete.setVisibility(View.GONE);
        mSelectAll = (TextView) findViewById(R.id.select_all);
        select_quxiao = (TextView) findViewById(R.id.select_quxiao);
        line_text_zhipai = (TextView) findViewById(R.id.line_text_zhipai);
        line_text_zhipai.setVisibility(View.GONE);
        line_text_zhinengzhipai = (TextView) findViewById(R.id.line_text_zhinengzhipai);
        line_text_zhinengzhipai.setVisibility(View.GONE);
        line_text_fenxiang = (TextView) findViewById(R.id.line_text_fenxiang);

        mLlMycollectionBottomDialog = (LinearLayout) this.findViewById(R.id.ll_mycollection_bottom_dialog);
        recyclerview = (RecyclerView) this.findViewById(R.id.zhtd_recycler);
        mLayoutManager = new LinearLayoutManager(this);
        mLlMycollectionBottomDialog.setVisibility(View.VISIBLE);
        editorStatus=true;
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
        recyclerview.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL, Color.parseColor("#EEF1F3"), 1));
        swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.line_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
        // Moves the refresh spinner's end position down 24dp, converted to pixels for the screen
        // density; for example, a density of 3 gives 72 px.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

    }

    private void setListener() {
        // A pull to refresh fetches again. The indicator is switched off at once because the
        // request runs in the background; the success callback switches it off again.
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
                // reached the last item; no further page is loaded
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mLayoutManager.getItemCount()) {
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Records the last visible adapter position on each scroll so the idle check above
                // can compare it with the item count.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });

    }

    /**
     * 根据已选的数量设置按钮颜色和状态
     *
     * @param count 已选数量
     */
    private void setBtnBackground(int count) {
        // Any count above zero enables the button with the active shape; zero greys it out and
        // disables it.
        if (count != 0) {
            mBtnDelete.setBackgroundResource(R.drawable.button_shape);
            mBtnDelete.setEnabled(true);
            mBtnDelete.setTextColor(Color.WHITE);
        } else {
            mBtnDelete.setBackgroundResource(R.drawable.button_noclickable_shape);
            mBtnDelete.setEnabled(false);
            mBtnDelete.setTextColor(ContextCompat.getColor(this, R.color.color_b7b8bd));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_delete:                               //批量删除

                break;
            case R.id.select_all:                              //全选
                selectAllMain1();
                break;
            case R.id.select_quxiao:                              //取消全选
                selectAllMain2();
                break;
            // Joins the selected ids with commas in selection order; for example, ["12","15"]
            // becomes "12,15", and an empty selection gives "".
            case R.id.line_text_zhipai://指派
                MLog.i("idList",idList.toString());
                id = "";
                for (int i = 0; i < idList.size(); i++) {
                    if (i == 0) {
                        id = id + idList.get(i).toString().trim();
                    } else {
                        id = id + "," + idList.get(i).toString().trim();
                    }
                }
                MLog.i("idList",id.toString());
                // Role "4" opens the other assignment screen and sends the selection count under
                // number, city and xian. Every other role sends only id and number.
                if("4".equals(role)){
                    Intent intent = new Intent(this, ZhiNengTuiDanPaiXianActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("number", idList.size() + "");
                    intent.putExtra("city", idList.size() + "");
                    intent.putExtra("xian", idList.size() + "");
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(this, ZhiNengTuiDanPaiActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("number", idList.size() + "");
                    startActivity(intent);
                }

                break;
            // Opens the smart-assign screen without passing any selection.
            case R.id.line_text_zhinengzhipai://智能指派
                Intent intent=new Intent(this, ZhiNengPaiActivity.class);
                startActivity(intent);
                break;
            case R.id.line_text_fenxiang://分享
                // Builds the share text by joining the entries with commas; for example, rows
                // "AB[123]" and "CD[456]" give "AB[123],CD[456]".
                mAction = 9;
                fenxiang = "";
                for (int i = 0; i < fenxiangList.size(); i++) {
                    if (i == 0) {
                        fenxiang = fenxiang + fenxiangList.get(i).toString().trim();
                    } else {
                        fenxiang = fenxiang + "," + fenxiangList.get(i).toString().trim();
                    }
                }
                // With nothing selected, fenxiang stays "", so the board does not open and a
                // prompt toast appears instead.
                if (!"".equals(fenxiang)) {
                    showBroadView();
                } else {
                    Toast.makeText(this, "请选择", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * Marks every row selected and rebuilds the parallel lists from each row's id and share text.
     * The counter then becomes the full row count.
     */
    private void selectAllMain1() {
        if (mAdapter == null) return;
        int size = mAdapter.getMyLiveList().size();
        // Clearing both lists first stops rows that were picked earlier by tapping from being
        // added twice.
        idList.clear();
        fenxiangList.clear();
        for (int i = 0; i < size; i++) {
            mAdapter.getMyLiveList().get(i).setSelect(true);
            idList.add(mAdapter.getMyLiveList().get(i).getId());
            fenxiangList.add(mAdapter.getMyLiveList().get(i).getWuliu()+"["+mAdapter.getMyLiveList().get(i).getDanhao()+"]");
        }

        index = mAdapter.getMyLiveList().size();
        // setBtnBackground below also sets the enabled state, because index now equals the row
        // count.
        mBtnDelete.setEnabled(true);
        mAdapter.notifyDataSetChanged();
        setBtnBackground(index);
        mTvSelectNum.setText(String.valueOf(index));

    }
    /**
     * Unmarks every row, empties both parallel lists and the joined share text, and puts the
     * count, the button and the counter text back to zero.
     */
    private void selectAllMain2() {
        if (mAdapter == null) return;
        int size = mAdapter.getMyLiveList().size();
        for (int i = 0; i < size; i++) {
            mAdapter.getMyLiveList().get(i).setSelect(false);
            idList.clear();
            fenxiangList.clear();
            fenxiang="";

        }

        index =0;
        mBtnDelete.setEnabled(false);
        mAdapter.notifyDataSetChanged();
        setBtnBackground(index);
        mTvSelectNum.setText(String.valueOf(index));

    }
    /**
     * 切换编辑模式
     */
    private void updataEditMode() {
        // Switches between 0 and 1: from CHECK it goes to EDIT, and from any other value it goes
        // to CHECK.
        mEditMode = (mEditMode == MYLIVE_MODE_CHECK) ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;
        if (mEditMode == MYLIVE_MODE_EDIT) {
            mLlMycollectionBottomDialog.setVisibility(View.VISIBLE);
            editorStatus=true;

        } else {
            mLlMycollectionBottomDialog.setVisibility(View.GONE);
            editorStatus=false;
            // Leaving edit mode also resets the labels, unselects every row and empties the lists,
            // so no stale selection remains.
            clearAll();
            selectAllMain2();
        }
        // The adapter receives the same mode so it can draw its rows to match.
        mAdapter.setEditMode(mEditMode);
    }

    /**
     * 重置已选数量、全选文字和按钮状态
     */
    private void clearAll() {
        mTvSelectNum.setText(String.valueOf(0));
        mSelectAll.setText("全选");
        setBtnBackground(0);
    }

    @Override
    public void onItemClickListener(int position, List<MsgShiChang> myLiveList) {
        // Taps are ignored outside edit mode.
        if (editorStatus) {
            MsgShiChang liveItem = myLiveList.get(position);
            if (!liveItem.isSelect()) {
                 // Appends to both lists so that the id and its share text end up at the same
                 // index.
                 idList.add(liveItem.getId());
                 fenxiangList.add(liveItem.getWuliu()+"["+liveItem.getDanhao()+"]");
                index++;
                liveItem.setSelect(true);
                // Once every row has been selected by tapping, the select-all label switches to
                // its cancel text; for example, with 3 rows the third tap makes index 3 and
                // switches it.
                if (index == myLiveList.size()) {
                    mSelectAll.setText("取消全选");
                }
            } else {
                liveItem.setSelect(false);
                // Finds the entry whose id matches the tapped row and removes it from both lists
                // at that same position.
                for (int i = 0; i < idList.size(); i++) {
                    if(liveItem.getId().equals(idList.get(i))){
                        idList.remove(i);
                        fenxiangList.remove(i);
                    }
                }
                index--;
                // After any unselect, not every row is selected, so the label goes back to
                // select-all.
                mSelectAll.setText("全选");
            }
            MLog.i("editorStatus",liveItem.isSelect()+"");
            setBtnBackground(index);
            mTvSelectNum.setText(String.valueOf(index));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The two values that updataEditMode switches between.
     */
    private static final int MYLIVE_MODE_CHECK = 0;                   //非编辑模式
    private static final int MYLIVE_MODE_EDIT = 1;                    //编辑模式
    /**
     * Last visible adapter position, updated in onScrolled.
     */
    private int lastVisibleItem;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * status "1" and an empty handle_status are sent unchanged with every fetch.
     */
    private String status="1";
    private String handle_status="";
    /**
     * Packs the filters and login values into one JSON string, signs it with the time, and queues
     * a GET to select_doubt_express_all. The callback rebuilds the rows or handles the error.
     */
    private void selectdoubtexpressTask() {
        // Current time in whole seconds. It is sent as check_app_time and also fed into the
        // checksum.
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<String, String>();
        params.put("role", role);
        params.put("number", number);
        params.put("expressid",expressid);
        params.put("city", city);
        // Fixed page size of 50 rows per fetch.
        params.put("page_num", "50");
        params.put("page", page+"");
        params.put("order", order);
        params.put("role_area", role_area);
        params.put("role_city", role_city);
        params.put("role_province", role_province);
        params.put("starttime", "");
        params.put("endtime", "");
        params.put("status", status);
        params.put("handle_status", handle_status);
        params.put("imei", Utils.getDeviceId(this));
        params.put("version", Utils.getVersionNo(this));
        params.put("session", session);
        // Every filter value travels inside this single JSON string as the app_data parameter.
        String app_data = com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson.simpleMapToJsonStr(params);
        AppConfig.getInstance();
        String url = AppConfig.getMarketUrl() + "select_doubt_express_all";
        Request<String> mRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        mRequest.add("app_data",app_data.toString());
        mRequest.add("check_app_time", time);
        AppConfig.getInstance();
        // checksum is the SHA-1 of the app secret, the MD5 of app_data and the seconds value,
        // joined in that order. It therefore changes whenever app_data or the time changes.
        mRequest.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util.toMD5(app_data.toString()) + time));
        AppConfig.getInstance();
        mRequest.add("AppKey", AppConfig.AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // If SSLContextUtil returns a context, this request uses its socket factory; otherwise the
        // queue's default is used.
        if (sslContext != null) mRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        requestQueue.add(0, mRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // Only code "200" replaces the rows. Any other code keeps the current rows and
                    // shows the server's message.
                    if ("200".equals(code)) {
                        // Clears the rows and both selection lists together, so no id is left
                        // pointing at a row that is gone.
                        ImageUrls.clear();
                        idList.clear();
                        fenxiangList.clear();
                        JSONArray array = jsonObject.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject1 = array.getJSONObject(i);
                            MsgShiChang msgShiChang = new MsgShiChang();
                            MLog.i(DateUtils.todayDate(Long.parseLong(jsonObject1.get("addtime").toString().trim()) * 1000));
                            // addtime is in seconds and is multiplied by 1000 into milliseconds
                            // for DateUtils.todayDate; for example, 60 becomes 60000.
                            msgShiChang.setTime(DateUtils.todayDate(Long.parseLong(jsonObject1.get("addtime").toString().trim()) * 1000));
                            msgShiChang.setId(jsonObject1.get("id").toString().trim());
                            // Keeps only the first two characters of express; for example, a
                            // five-character name is cut to two, and a two-character name is kept
                            // whole.
                            if(jsonObject1.get("express").toString().trim().length()>2){
                                msgShiChang.setWuliu(jsonObject1.get("express").toString().trim().substring(0,2));
                            }else{
                                msgShiChang.setWuliu(jsonObject1.get("express").toString().trim());
                            }
                            // name() turns JSON nulls, which org.json prints as "null", into empty
                            // strings before they reach the row.
                            msgShiChang.setCompany_code(name(jsonObject1.get("company_code").toString().trim()));
                            msgShiChang.setType(jsonObject1.get("type").toString().trim());
                            msgShiChang.setDanhao(name(jsonObject1.get("number").toString().trim()));
                            msgShiChang.setMsg(name(jsonObject1.get("remark").toString().trim()));
                            msgShiChang.setArea(name(jsonObject1.get("wcode").toString().trim()));
                            msgShiChang.setTask_area(name(jsonObject1.get("check_area_name").toString().trim()));
                            msgShiChang.setTask_city(name(jsonObject1.get("check_city_name").toString().trim()));
                            msgShiChang.setId(name(jsonObject1.get("id").toString().trim()));
                            msgShiChang.setChange_status(name(jsonObject1.get("change_status").toString().trim()));
                            msgShiChang.setChange_time(name(jsonObject1.get("change_time").toString().trim()));
                            msgShiChang.setPage(page);
                            ImageUrls.add(msgShiChang);
                        }
                        // The lists were just cleared, so the selection count goes back to 0 to
                        // match them.
                        index = 0;
                        mTvSelectNum.setText(String.valueOf(index));
                        mAdapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                        Util.showToast(FuXuan1Activity.this, message);
                    } else {
                        Util.showToast(FuXuan1Activity.this, message);
                        // Code 306 deletes every stored login, opens the login screen and closes
                        // this one.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(FuXuan1Activity.this, LoginActivity.class);
                            startActivity(intent);
                            FuXuan1Activity.this.finish();
                        }
                    }
                    // Reached after both the success branch and the error-code branch, so the
                    // loading dialog closes in either case.
                    dialogLoading.cancel();

                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FuXuan1Activity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A transport failure: the exception is turned into a toast by exceptionMsg under
                // the tag "updateTask" and is also logged.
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
     * Returns "" for null, for the text "null" or for an identical empty instance; any other value
     * is returned unchanged.
     */
    private String name(String nameOldS) {
        String nameNewS = "";
        if (nameOldS == null || "null".equals(nameOldS) || "null" == nameOldS || "" == nameOldS) {
            nameNewS = "";
        } else {
            nameNewS = nameOldS;
        }
        return nameNewS;
    }

    /**
     * Shows a toast chosen by the NoHttp error type. Anything that matches no type is logged with
     * the caller tag from and shown as an unknown error.
     */
    public void exceptionMsg(Exception exception, String from) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(FuXuan1Activity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(FuXuan1Activity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(FuXuan1Activity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(FuXuan1Activity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(FuXuan1Activity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(FuXuan1Activity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask" + "--" + exception.toString() + "---" + from);
            Toast.makeText(FuXuan1Activity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The details item toggles the sort popup: it hides the popup if shown and shows it
        // otherwise.
        if (id == R.id.menu_info_details) {
            if (popLeft != null && popLeft.isShowing()) {
                popLeft.dismiss();
            } else {
                int[] location = new int[2];
                findViewById(R.id.ll_mycollection_bottom_dialog).getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                // Before Android 7.0 the popup is shown below the bar using the bar's screen
                // coordinates as offsets. From 7.0 its height is first limited to the space below
                // the bar; for example, a 1920 px screen with the bar's bottom at 1700 gives 220
                // px.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    popLeft.showAsDropDown(findViewById(R.id.ll_mycollection_bottom_dialog), x, y);
                } else {
                    Rect rectgle= new Rect();
                    findViewById(R.id.ll_mycollection_bottom_dialog).getGlobalVisibleRect(rectgle);
                    int height = findViewById(R.id.ll_mycollection_bottom_dialog).getResources().getDisplayMetrics().heightPixels - rectgle.bottom;
                    popLeft.setHeight(height);
                    popLeft.showAsDropDown(findViewById(R.id.ll_mycollection_bottom_dialog), x, y);
                }
            }
        }else if(id==android.R.id.home){
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inflates the sort popup and wires its two options and its close area. onCreate calls this
     * once, so popLeft exists before the menu can use it.
     */
    private void popLeft() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
        layoutLeft = getLayoutInflater().inflate(R.layout.fragment_fuxuanheader, null);
        textView_shixianpaixu=(TextView) layoutLeft.findViewById(R.id.textView_shixianpaixu);
        textView_wuliupaixu=(TextView) layoutLeft.findViewById(R.id.textView_wuliupaixu);
        // The first option sets order "1", highlights itself, greys out the other option, and
        // fetches again behind the loading dialog.
        textView_shixianpaixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order="1";
                popLeft.dismiss();
                textView_shixianpaixu.setBackgroundResource(R.drawable.serach_circle2);
                textView_wuliupaixu.setBackgroundResource(R.drawable.serach_circle);
                textView_shixianpaixu.setTextColor(Color.parseColor("#128bed"));
                textView_wuliupaixu.setTextColor(Color.parseColor("#9A9A9A"));
                dialogLoading.show();
                selectdoubtexpressTask();
            }
        });
        // Mirror of the first option: it sets order "2", highlights itself, greys out the first
        // option and fetches again.
        textView_wuliupaixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order="2";
                popLeft.dismiss();
                textView_shixianpaixu.setBackgroundResource(R.drawable.serach_circle);
                textView_wuliupaixu.setBackgroundResource(R.drawable.serach_circle2);
                textView_shixianpaixu.setTextColor(Color.parseColor("#9A9A9A"));
                textView_wuliupaixu.setTextColor(Color.parseColor("#128bed"));
                dialogLoading.show();
                selectdoubtexpressTask();
            }
        });
        // Full-screen popup over a half-transparent black background; it is focusable and
        // touchable from outside so that a touch outside it can close it.
        popLeft = new PopupWindow(layoutLeft, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setOutsideTouchable(true);
        popLeft.setFocusable(true);
        popLeft.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popLeft.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popLeft.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popLeft.dismiss();
            }
        });
        layout_pop_close = (FrameLayout) layoutLeft.findViewById(R.id.layout_right_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
            }
        });
        // A touch outside the popup dismisses it and is consumed; any other touch passes through.
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() ==MotionEvent.ACTION_OUTSIDE) {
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
        // Cancels every queued request and stops the queue once the screen is destroyed.
        requestQueue.cancelAll();
        requestQueue.stop();
        this.finish();
    }

}
