/*
 * Loads a list of records from the server's intelligent_distribution endpoint and shows it in a
 * RecyclerView in which rows can be selected. The request is signed with the login stored by
 * GreenDao. Row taps, select-all and cancel keep three pieces of state in step: each row's select
 * flag, idList (the selected ids) and index (the count on screen). The smart-assign action joins
 * idList into a comma-separated id string and starts ZhiNengPaiActivity with that string and the
 * count. A share board built from the JShare platform list can share a web page. Its outcome
 * reaches the UI through a Handler that shows a toast and closes the progress dialog.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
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
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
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

public class FuXuanZhiNengActivity extends AppCompatActivity implements ZhiNengTuiDanDuoXuanAdapter.OnItemClickListener, View.OnClickListener{
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * This list is handed to the adapter in onCreate. A reload clears and refills this same
     * instance, so notifyDataSetChanged is enough to redraw.
     */
    private List<MsgShiChang> ImageUrls = new ArrayList<>();
    private static RecyclerView recyclerview;
    private ZhiNengTuiDanDuoXuanAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Updated on every scroll with the layout manager's last visible position.
     */
    private int lastVisibleItem;
    /**
     * Stays 1 in this code. It is stamped onto every parsed record.
     */
    private int page = 1;
    private HkDialogLoading dialogLoading;
    private RequestQueue requestQueue;
    private LinearLayout mLlMycollectionBottomDialog;
    private TextView mTvSelectNum;
    private TextView mSelectAll;
    private Button mBtnDelete;
    private static final int MYLIVE_MODE_CHECK = 0;              //普通模式 （非编辑）
    private static final int MYLIVE_MODE_EDIT = 1;               //编辑模式
    private int mEditMode = MYLIVE_MODE_CHECK;                  //初始化模式：普通模式  非编辑模式
    private  boolean editorStatus = false;
    /**
     * Count of selected rows, shown in mTvSelectNum and passed to setBtnBackground. It must rise
     * and fall together with idList.
     */
    private int index = 0;
    /**
     * Chooses the branch in mShareBoardlistener. Only 9 starts a share; 7 and 8 do nothing.
     */
    private int mAction = 9;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * These defaults go into the request when no Login row is stored. With no row, role is sent as
     * "2" and the session as empty.
     */
    private  String session = "";
    private  String role = "2";
    private  String number = "";
    private  String expressid = "";
    private  String city = "";
    private  String area = "";
    private  String status = "1";
    private  String handle_status = "";
    private TextView select_quxiao;
    private TextView line_text_zhipai;
    private TextView line_text_zhinengzhipai;
    private TextView line_text_fenxiang;
    /**
     * Comma-joined form of idList, built in onClick and passed as the "id" extra.
     */
    private String id = "";
    /**
     * Ids of the selected rows, in the order they were selected or, after select-all, in list
     * order.
     */
    private List<String> idList = new ArrayList<>();
    private String role_area = "";
    private String role_city = "";
    private String role_province = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fu_xuan);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true); // 使自定义的普通View能在title栏显示，即actionBar.setCustomView能起作用
        actionBar.setDisplayHomeAsUpEnabled(true);

        getIntent();

        dialogLoading = new HkDialogLoading(FuXuanZhiNengActivity.this);
        requestQueue = NoHttp.newRequestQueue();
        daoSession =  GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // All stored Login rows are read, but only the first one supplies the session, role and
        // region fields.
        zm_userList = loginDao.queryBuilder().list();
        if(zm_userList.size() > 0){
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            role_area = zm_userList.get(0).getRole_area();
            role_city = zm_userList.get(0).getRole_city();
            role_province = zm_userList.get(0).getRole_province();
        }

        initView();
        setListener();
        // The loading dialog is shown before the request is queued. onSucceed cancels it on every
        // path, including a JSON error, and onFailed cancels it too.
        dialogLoading.show();
        // The request is only queued here. onSucceed calls mAdapter.notifyDataSetChanged, so it
        // depends on mAdapter being assigned just below before the response is handled.
        selectdoubtexpressTask();
        mAdapter = new ZhiNengTuiDanDuoXuanAdapter(this, ImageUrls, recyclerview, role);
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        // The share flow uses this dialog: case 9 of mShareBoardlistener shows it and the handler
        // dismisses it.
        progressDialog = new ProgressDialog(FuXuanZhiNengActivity.this);
        progressDialog.setTitle("请稍候");
        WindowManager wm = (WindowManager)(this.getSystemService(WINDOW_SERVICE));
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        // mEditMode starts as check mode, so this single toggle switches to edit mode. That keeps
        // the bottom bar visible, sets editorStatus to true and puts the adapter into edit mode.
        updataEditMode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Comparing against the literal "true" means a null flag simply leaves the screen open.
        if ("true".equals(AppConfig.getInstance().persionFlag)) {
            finish();
        }
    }

    /**
     * Looks up the bottom-bar views and the list, and hides the assign and share entries. Only
     * delete, select-all, cancel and smart-assign get this activity as their click listener.
     */
    private void initView() {

        mTvSelectNum = (TextView) findViewById(R.id.tv_select_num);
        mBtnDelete = (Button) findViewById(R.id.btn_delete);
        mBtnDelete.setVisibility(View.GONE);
        mSelectAll = (TextView) findViewById(R.id.select_all);
        select_quxiao = (TextView) findViewById(R.id.select_quxiao);
        line_text_zhipai = (TextView) findViewById(R.id.line_text_zhipai);
        line_text_zhinengzhipai = (TextView) findViewById(R.id.line_text_zhinengzhipai);
        line_text_fenxiang = (TextView) findViewById(R.id.line_text_fenxiang);
        mLlMycollectionBottomDialog = (LinearLayout) findViewById(R.id.ll_mycollection_bottom_dialog);
        recyclerview = (RecyclerView) findViewById(R.id.zhtd_recycler);
        mLayoutManager =new LinearLayoutManager(this);
        // The bottom bar and editorStatus are switched on here already; updataEditMode then sets
        // the same state again.
        mLlMycollectionBottomDialog.setVisibility(View.VISIBLE);
        editorStatus = true;

        mBtnDelete.setOnClickListener(this);    //删除条目
        mSelectAll.setOnClickListener(this);    //全选
        line_text_zhipai.setVisibility(View.GONE);//指派
        line_text_zhinengzhipai.setOnClickListener(this);//智能指派
        line_text_fenxiang.setVisibility(View.GONE);//分享
        select_quxiao.setOnClickListener(this);
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.addItemDecoration(new MyDecoration(FuXuanZhiNengActivity.this, 1, Color.parseColor("#dddddd"), 1));
        swipeRefreshLayout = findViewById(R.id.line_swipe_refresh);
        //设置下拉刷新进度条的颜色变化, App主题色
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark,
                R.color.colorAccent);
        //设置下拉刷新进度条的位置
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

    }

    private void setListener() {

        // The request is asynchronous, so notifyDataSetChanged here redraws the old data and the
        // spinner stops at once. The fresh rows appear when onSucceed notifies the adapter again.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                selectdoubtexpressTask();
                mAdapter.notifyDataSetChanged();
                //刷新完成 调用该方法 去除进度条
                swipeRefreshLayout.setRefreshing(false);

            }
        });

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == mLayoutManager.getItemCount() ){
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Records the last visible adapter position so the idle-state check can compare it
                // with the item count.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

            }
        });
    }

    /**
     * A non-zero count enables the delete button with the active shape and white text. Zero
     * disables it with the grey shape and text.
     */
    private void setBtnBackground(int num) {

        if (num != 0) {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                break;

            case R.id.select_all:
                selectAllMain1();
                break;
            case R.id.select_quxiao:
                selectAllMain2();
                break;
            // Joins idList with commas, e.g. ["12","15"] gives "12,15". Role "4" opens
            // ZhiNengTuiDanPaiXianActivity and any other role opens ZhiNengTuiDanPaiActivity, both
            // with the joined ids and the count as a string.
            case R.id.line_text_zhipai:
                MLog.i("idList",idList.toString());
                for(int j =0;j< idList.size();j++){
                    if(j == 0){
                        id = id + idList.get(j).toString().trim();
                    }else{
                        id = id + "," + idList.get(j).toString().trim();
                    }
                }
                MLog.i("idList",id.toString());
                if("4".equals(role)){
                    Intent paiXianIntent = new Intent(FuXuanZhiNengActivity.this, ZhiNengTuiDanPaiXianActivity.class);
                    paiXianIntent.putExtra("id",id);
                    paiXianIntent.putExtra("number",""+idList.size());
                    paiXianIntent.putExtra("city",""+idList.size());
                    paiXianIntent.putExtra("xian",""+idList.size());
                    startActivity(paiXianIntent);
                }else{
                    Intent paiIntent = new Intent(FuXuanZhiNengActivity.this, ZhiNengTuiDanPaiActivity.class);
                    paiIntent.putExtra("id",id);
                    paiIntent.putExtra("number",""+idList.size());
                    startActivity(paiIntent);
                }
                break;
            case R.id.line_text_zhinengzhipai:
                // id is reset first so that a second tap does not append onto the string from the
                // previous tap. For idList ["7","9"] the extras are id "7,9" and number "2". With
                // nothing selected they are "" and "0".
                id = "";
                MLog.i("idList",idList.toString());
                for(int j =0;j< idList.size();j++){
                    if(j == 0){
                        id = id + idList.get(j).toString().trim();
                    }else{
                        id = id + "," + idList.get(j).toString().trim();
                    }
                }
                MLog.i("idList",id.toString());
                Intent intent = new Intent(FuXuanZhiNengActivity.this, ZhiNengPaiActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("number",""+idList.size());
                startActivity(intent);
                break;
            case R.id.line_text_fenxiang:
                mAction = 9;
                showBroadView();
                break;
        }
    }

    /**
     * Marks every row selected and rebuilds idList from every row's id. The count shown becomes the
     * full list size.
     */
    private void selectAllMain1() {
        if (mAdapter == null) return;

        int num = mAdapter.getMyLiveList().size();
        // Cleared before refilling so that ids added by earlier single taps are not listed twice.
        idList.clear();
        for (int i = 0; i < num; i++) {
            mAdapter.getMyLiveList().get(i).setSelect(true);
                idList.add(mAdapter.getMyLiveList().get(i).getId());

        }
        // index is set to the full size so that a later tap on a selected row counts down from the
        // total.
        index = mAdapter.getMyLiveList().size();
        mBtnDelete.setEnabled(true);
        mAdapter.notifyDataSetChanged();
        setBtnBackground(index);
        mTvSelectNum.setText(String.valueOf(index));
    }
    /**
     * Clears every row's select flag, empties idList, resets the count to 0 and disables the
     * delete button. The cancel button and leaving edit mode both call it.
     */
    private void selectAllMain2() {
        if (mAdapter == null) return;

        int num = mAdapter.getMyLiveList().size();
        for (int i = 0; i < num; i++) {
            mAdapter.getMyLiveList().get(i).setSelect(false);
            idList.clear();
        }
        index = 0;
        mBtnDelete.setEnabled(false);
        mAdapter.notifyDataSetChanged();
        setBtnBackground(index);
        mTvSelectNum.setText(String.valueOf(index));
    }


    /**
     * Flips between check and edit mode. Leaving edit mode hides the bottom bar, resets the labels
     * and drops every selection. The adapter is told the new mode either way.
     */
    private void updataEditMode() {
        mEditMode = mEditMode == MYLIVE_MODE_CHECK ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;
        if (mEditMode == MYLIVE_MODE_EDIT) {

            mLlMycollectionBottomDialog.setVisibility(View.VISIBLE);              //显示底部删除  全选/取消
            editorStatus = true;
        } else {

            mLlMycollectionBottomDialog.setVisibility(View.GONE);
            editorStatus = false;
            clearAll();
            selectAllMain2();
        }
        mAdapter.setEditMode(mEditMode);

    }
    /**
     * Resets only the labels and the button. idList and index are not touched here, so callers
     * that need a full reset clear them as well, as onSucceed does.
     */
    private void clearAll() {
        mTvSelectNum.setText(String.valueOf(0));    //清空数量
        mSelectAll.setText("全选");                 //设置全选为全选
        setBtnBackground(0);
    }

    @Override
    public void onItemClickListener(int position,List<MsgShiChang> List) {
        // Taps are ignored outside edit mode, so no selection state changes while editorStatus is
        // false.
        if(editorStatus){
            MsgShiChang zhinengpianhon = List.get(position);
            // Selecting a row adds its id and raises index. When index reaches the list size, e.g.
            // the third tap on a three-row list, the select-all label switches to the cancel-all
            // text.
            if(!(zhinengpianhon.isSelect())){
                idList.add(zhinengpianhon.getId());
                index = index + 1;
                zhinengpianhon.setSelect(true);
                if(index == List.size()){
                    mSelectAll.setText("取消全选");
                }
            }else{
                // Unselecting a row removes entries equal to its id from idList and lowers index.
                // The label goes back to select-all because at least one row is now unselected.
                zhinengpianhon.setSelect(false);
                for(int j =0;j< idList.size();j++){
                    if(zhinengpianhon.getId().equals(idList.get(j))){
                        idList.remove(j);
                    }
                }
                index = index - 1;
                mSelectAll.setText("全选");
            }

            MLog.i("editorStatus",""+zhinengpianhon.isSelect());
            setBtnBackground(index);
            mTvSelectNum.setText(String.valueOf(index));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps a JShare platform name to the icon and label resource names used by ShareBoard. A name
     * matching none of the branches keeps empty icons and uses the name itself as the label.
     */
    public static SnsPlatform createSnsPlatform(String plat) {
        SnsPlatform share_platform = null;
        String keyword = plat;
        String ico = "";
        String grayIco = "";
        String text = "";

        if (plat.equals(Wechat.Name)) {
            ico = "jiguang_socialize_wechat";
            grayIco = "jiguang_socialize_wechat";
            text = "jiguang_socialize_text_weixin_key";
        } else if (plat.equals(WechatMoments.Name)) {
            ico = "jiguang_socialize_wxcircle";
            grayIco = "jiguang_socialize_wxcircle";
            text = "jiguang_socialize_text_weixin_circle_key";
        } else if (plat.equals(WechatFavorite.Name)) {
            ico = "jiguang_socialize_wxfavorite";
            grayIco = "jiguang_socialize_wxfavorite";
            text = "jiguang_socialize_text_weixin_favorite_key";
        } else if (plat.equals(SinaWeibo.Name)) {
            ico = "jiguang_socialize_sina";
            grayIco = "jiguang_socialize_sina";
            text = "jiguang_socialize_text_sina_key";
        } else if (plat.equals(SinaWeiboMessage.Name)) {
            ico = "jiguang_socialize_sina";
            grayIco = "jiguang_socialize_sina";
            text = "jiguang_socialize_text_sina_msg_key";
        } else if (plat.equals(QQ.Name)) {
            ico = "jiguang_socialize_qq";
            grayIco = "jiguang_socialize_qq";
            text = "jiguang_socialize_text_qq_key";
        } else if (plat.equals(QZone.Name)) {
            ico = "jiguang_socialize_qzone";
            grayIco = "jiguang_socialize_qzone";
            text = "jiguang_socialize_text_qq_zone_key";
        } else {
            text = plat;
        }
        share_platform = ShareBoard.createSnsPlatform(text, keyword, ico, grayIco, 0);
        return share_platform;
    }

    private ShareBoard mShareBoard;

    /**
     * The board is built once, on first use, from JShare's platform list. If that list is null the
     * board has no platforms. Later calls only show the same board again, with the same callback.
     */
    private void showBroadView() {
        if (mShareBoard == null) {
            mShareBoard = new ShareBoard(this);
            List<String> platforms = JShareInterface.getPlatformList();
            if (platforms != null) {
                for (String plat : platforms) {
                    SnsPlatform snsPlatform = createSnsPlatform(plat);
                    mShareBoard.addPlatform(snsPlatform);
                }
            }
            mShareBoard.setShareboardclickCallback(mShareBoardlistener);
        }
        mShareBoard.show();
    }
    private ProgressDialog progressDialog;
    private ShareBoardlistener mShareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, String share_media) {
                    // Only mAction 9 starts a share. It shows the progress dialog and shares a web
                    // page titled and described by ShareTypeActivity's static fields. The result
                    // arrives in mShareListener.
                    switch (mAction) {

                case 7:
                    break;
                case 8:
                    break;
                case 9:
                    progressDialog.show();
                    // 分享网页类型
                    ShareParams shareParams = new ShareParams();
                    shareParams.setShareType(3);
                    shareParams.setTitle(ShareTypeActivity.share_title);
                    shareParams.setText(ShareTypeActivity.share_text);
                    shareParams.setShareType(3);
                    shareParams.setUrl(ShareTypeActivity.share_url);
                    JShareInterface.share(share_media, shareParams, mShareListener);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * A no-argument Handler binds to the looper of the thread that creates it. As a field of this
     * activity, that is the main thread, so the toast and dialog dismissal run there whatever
     * thread the share callback uses.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String message = (String) msg.obj;
            Toast.makeText(FuXuanZhiNengActivity.this, message, Toast.LENGTH_SHORT).show();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    /**
     * Each share outcome sends its text through handler as msg.obj. handleMessage casts msg.obj to
     * String and toasts it. onError appends the throwable's message.
     */
    private PlatActionListener mShareListener = new PlatActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.obj = "分享成功";
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable throwable) {
            MLog.i("sa","error:"+errorCode+",msg:"+throwable);
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.obj = "分享失败:" + throwable.getMessage();
                handler.sendMessage(msg);
            }

        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.obj = "分享取消";
                handler.sendMessage(msg);
            }
        }
    };
    //初始化数据
    private void selectdoubtexpressTask(){
        // The request time is in whole seconds, e.g. 5500 ms gives "5". The same value is sent as
        // check_app_time and mixed into the checksum.
        String time = (System.currentTimeMillis()/1000) + "";//秒

        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("role",role);
        paramsMap.put("role_area",role_area);
        paramsMap.put("role_city",role_city);
        paramsMap.put("role_province",role_province);
        paramsMap.put("imei", Utils.getDeviceId(this));
        paramsMap.put("version", Utils.getVersionNo(this));
        paramsMap.put("session", session);

        // The role, region, device and session fields are sent as one JSON string in app_data
        // instead of as separate parameters.
        String app_data = ConvertJson.simpleMapToJsonStr(paramsMap);

        String httpurl = AppConfig.getInstance().getMarketUrl() + "intelligent_distribution";

        Request<String> request = NoHttp.createStringRequest(httpurl, RequestMethod.GET);

        request.add("app_data", app_data.toString());
        request.add("check_app_time", time);
        // checksum is the SHA-1 of the app secret, the MD5 of app_data and the time, concatenated
        // in that order. Any change to app_data or time after this line would no longer match the
        // checksum.
        request.add("checksum",  Utils.getSha1(AppConfig.getInstance().getAppSecret()+ MD5Util.toMD5(app_data.toString())+time));
        request.add("AppKey", AppConfig.getInstance().AppKey);

        // The custom socket factory is applied only when SSLContextUtil returns a context.
        // Otherwise the request keeps NoHttp's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {


            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {

                    MLog.i("photoFile",response.get().toString());
                    JSONObject jsonObject_main = new JSONObject(response.get().toString());
                    MLog.i("photoFile",jsonObject_main.toString());
                    String code = jsonObject_main.get("code").toString();
                    String message = jsonObject_main.get("message").toString();
                    // On code "200" the list, the selection and the labels are reset before
                    // parsing, so selections from the previous load cannot point at rows that are
                    // gone.
                    if ("200".equals(code)) {
                        ImageUrls.clear();
                        idList.clear();
                        index = 0;
                        clearAll();
                        JSONArray jsonArray = jsonObject_main.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            MsgShiChang img = new MsgShiChang();
                            // addtime arrives in seconds and is multiplied by 1000 to give the
                            // milliseconds that DateUtils.todayDate formats.
                            MLog.i(DateUtils.todayDate(Long.parseLong(jsonObject.get("addtime").toString().trim())*1000));
                            img.setTime(DateUtils.todayDate(Long.parseLong(jsonObject.get("addtime").toString().trim())*1000));
                            img.setId(jsonObject.get("id").toString().trim());
                            // express is cut to its first two characters when longer, e.g. "ABCD"
                            // becomes "AB". Two characters or fewer are kept whole.
                            if( jsonObject.get("express").toString().trim().length() >2){
                                img.setWuliu(jsonObject.get("express").toString().trim().substring(0,2));
                            }else{
                                img.setWuliu(jsonObject.get("express").toString().trim());
                            }
                            img.setDanhao(jsonObject.get("number").toString().trim());
                            img.setType(jsonObject.get("type").toString().trim());
                            img.setMsg(jsonObject.get("cur_site").toString().trim());
                            img.setPage(page);
                            ImageUrls.add(img);
                        }
                        mAdapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);//完成刷新
                        Util.showToast(FuXuanZhiNengActivity.this,message);
                    } else {
                        Util.showToast(FuXuanZhiNengActivity.this,message);
                        // Code "306" deletes every stored Login row and opens LoginActivity. The
                        // next load then has no stored session to send. Other non-200 codes only
                        // show the server message.
                        if("306".equals(code)){
                            loginDao.deleteAll();
                            Intent intent = new Intent(FuXuanZhiNengActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FuXuanZhiNengActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // exceptionMsg picks the toast from the exception type. The task name is only
                // logged for types it does not match.
                exceptionMsg(exception,"updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity","UserInfoTask-onFailed-"+exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }
    /**
     * taskName is only logged, and only in the fallback branch for unmatched exception types.
     */
    public void exceptionMsg(Exception exception,String taskName){
        // Types are checked in this order and the first match decides the toast. Anything else,
        // including a null exception, falls through to the generic message.
        if (exception instanceof NetworkError) {//网络不可用
            Toast.makeText(FuXuanZhiNengActivity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {//请求超时
            Toast.makeText(FuXuanZhiNengActivity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {//没有找到Server。
            Toast.makeText(FuXuanZhiNengActivity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {//URL是错的。
            Toast.makeText(FuXuanZhiNengActivity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {//没有找到缓存
            Toast.makeText(FuXuanZhiNengActivity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(FuXuanZhiNengActivity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--"+exception.toString()+"---"+taskName);
            Toast.makeText(FuXuanZhiNengActivity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow, enabled in onCreate, closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled and the queue stopped, so no response callback is
        // delivered into this activity after it is destroyed.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }
}
