/*
 * Shows a searchable, filterable list of Susperson records, loaded 15 at a time through
 * pull-to-refresh and load-more. getRefresh and getMore read the search text and the date range
 * and type shown in tvStarttime, tvEndtime and tvType into the shared map, then send it through
 * SuspersonPresenter.loadComList. Results come back through onSuccess or failLoading, which append
 * rows, update the page counters and end the refresh or load animation. A full-screen PopupWindow
 * edits the filters, with the type picked in SuspersonTypeActivity and returned through
 * onActivityResult. EventBus messages can trigger a reload or close the screen.
 */
package com.obvovel.susperson.susperson_list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.billy.android.loading.Gloading;
import com.obvovel.susperson.adapter.SuspersonAdapter;
import com.obvovel.susperson.susperson_add_head.SuspersonAddHeadActivity;
import com.obvovel.susperson.susperson_add_person.SuspersonTypeActivity;
import com.obvovel.susperson.susperson_detaills.SuspersonDetailsActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.Susperson;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ToastUitl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.util.BaseActivity;
import com.util.EventMsg;
import com.util.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//此界面为重点疑似列表 上拉加载更多 和下拉刷新 筛选加载

public class SuspersonActivity extends BaseActivity implements SuspersonContract.View {
    /**
     * Compared with resultCode in onActivityResult; 0 is the same value as
     * Activity.RESULT_CANCELED, so a cancelled type pick is ignored.
     */
    public static final int NONE = 0;
    /**
     * Request code for SuspersonTypeActivity, matched again in onActivityResult.
     */
    private static final int TYPEID = 0X65;
    @BindView(R.id.iv_fanhui)
    ImageView ivFanhui;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_shanchu)
    ImageView ivShanchu;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.iv_shaixuan)
    ImageView ivShaixuan;
    @BindView(R.id.tv_mark_num)
    TextView tvMarkNum;
    @BindView(R.id.textView_page)
    TextView textViewPage;
    @BindView(R.id.class_header)
    ClassicsHeader classHeader;
    @BindView(R.id.rv_susperson)
    RecyclerView rvSusperson;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.textView_pagenow)
    TextView textViewPagenow;
    @BindView(R.id.tv_starttime)
    TextView tvStarttime;
    @BindView(R.id.tv_endtime)
    TextView tvEndtime;
    @BindView(R.id.tv_type)
    TextView tvType;
    private LinearLayout layout_shaixuan;
    SuspersonPresenter presenter;
    /**
     * Backing rows for the adapter; the item click handlers index it by adapter position, so it
     * must stay in step with what the adapter shows.
     */
    List<Susperson> list = new ArrayList<>();
    /**
     * Request parameters for the presenter, filled by getRefresh and getMore; the filter button
     * can replace it with the popup's data, and onSuccess clears it after each response.
     */
    Map<String, String> map = new HashMap<>();
    Gloading.Holder holder;
    private SuspersonAdapter adapter;
    ShaiXuan shaiXuan;
    private PopupWindow popRight;
    private View layoutRight;
    private String starttime;
    private String endtime;
    private String type;
    /**
     * Type id chosen in SuspersonTypeActivity; it is copied into tvType only when the filter
     * button is pressed, so a new pick applies only after confirming.
     */
    private String typeid;
    /**
     * Current page, 1-based once a refresh has run; getMore increments it before comparing it with
     * pageCount.
     */
    int page = 0;
    private Voice voice;
    /**
     * Total pages from the last non-empty response; 0 until then.
     */
    int pageCount = 0;
    private NavMap navMap;
    /**
     * Radio button id of the preset date range, passed to the popup and updated from the popup's
     * "dateType" value.
     */
    private int dateType = R.id.rb_current_today;

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_susperson;
    }

    //先初始化控件、弹出、布局
    @Override
    protected void initView() {
        voice = new Voice(this);
        presenter = new SuspersonPresenter(this, this);
        // The guard keeps the activity from being registered twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //注册加载的监听
        holder = Gloading.getDefault().wrap(refreshLayout).withRetry(new Runnable() {
            @Override
            public void run() {
                onLoadRetry();
            }
        });
        textViewPagenow.setText("0");
        navMap=new NavMap(SuspersonActivity.this);
        //item间的间隔
        rvSusperson.addItemDecoration(new SpaceItemDecoration(25));
        //读取筛选时间赋值
        starttime = tvStarttime.getText().toString().trim();
        endtime = tvEndtime.getText().toString().trim();
        typeid = tvType.getText().toString().trim();
        // Must exist before popRight(), which calls shaiXuan.initPopListener.
        shaiXuan = new ShaiXuan(SuspersonActivity.this);
        popRight();
        initSearch();
    }

    //初始化数据
    @Override
    protected void initData() {
        initrefreshLayout();
        initAdapter();
    }

    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvSusperson.setLayoutManager(manager);
        adapter = new SuspersonAdapter(R.layout.item_susperson, list);
        rvSusperson.setAdapter(adapter);
        // Tapping a row opens the details screen for that row's webId, with flag "updateWeb".
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                String webId = list.get(i).getWebId();
                Intent intent = new Intent(SuspersonActivity.this, SuspersonDetailsActivity.class);
                intent.putExtra("webId", webId);
                intent.putExtra("flag", "updateWeb");
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // tv_nav hands the row's address and coordinates to NavMap.selectMap; tv_name only
                // shows a toast.
                switch (view.getId()) {
                    case R.id.tv_nav:
                        String address = list.get(i).getGatherAddress();
                        String latitude = list.get(i).getLatitude();
                        String longitude = list.get(i).getLongitude();
                        SuspersonActivity.this.navMap.selectMap( address,latitude, longitude);
                        break;
                    case R.id.tv_name:
                        Toast.makeText(SuspersonActivity.this, "onItemChildClick", Toast.LENGTH_SHORT).show();
                        break;

                }
            }
        });
    }

    @OnClick({R.id.iv_fanhui, R.id.btn_fab})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.btn_fab:
                startActivity(new Intent(SuspersonActivity.this, SuspersonAddHeadActivity.class));
                break;
        }
    }

    //搜索栏 点击文字监听
    @OnClick({R.id.et_search, R.id.iv_shanchu, R.id.iv_voice, R.id.iv_shaixuan})
    public void onSearchClick(View view) {
        switch (view.getId()) {
            case R.id.et_search:
                // Tapping the search box empties the list and the parameter map and closes the
                // filter popup, but does not reload.
                list.clear();
                adapter.notifyDataSetChanged();
                map.clear();
                if (popRight.isShowing()) {
                    popRight.dismiss();
                }
                break;
            case R.id.iv_shanchu:
                // setText("") fires afterTextChanged, which shows the clear icon, so hiding the
                // icon must come after this line.
                etSearch.setText("");
                ivShanchu.setVisibility(View.GONE);
                hideKeyboard(view);
                // Reloads with the keyword now empty.
                initrefreshLayout();
                break;
            case R.id.iv_voice:
                voice._openVoice(etSearch);
                break;
            case R.id.iv_shaixuan:
                if (popRight.isShowing()) {
                    popRight.dismiss();
                } else {
                    hideKeyboard(view);
                    int[] location = new int[2];
                    findViewById(R.id.layout_view).getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    // Up to Android 6.0 the popup drops down below layout_view at its match-parent
                    // size.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        popRight.showAsDropDown(findViewById(R.id.layout_view));
                    } else {
                        Rect rect = new Rect();
                        findViewById(R.id.layout_view).getGlobalVisibleRect(rect);
                        // On newer versions the popup height is set to the space between the
                        // anchor's bottom edge and the bottom of the screen. For example, a 1920
                        // px screen with the anchor ending at 300 gives 1620.
                        int h = findViewById(R.id.layout_view).getResources().getDisplayMetrics().heightPixels - rect.bottom;
                        /**
                         * 重置PopuWindow的高度
                         */
                        popRight.setHeight(h);
                        popRight.showAsDropDown(findViewById(R.id.layout_view), 0, 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    //筛选弹出层
    private void popRight() {
        // The popup is built once here and reused each time it is shown, so its views keep their
        // values between openings.
        layoutRight = getLayoutInflater().inflate(R.layout.activity_shaixuan_susperson, null);
        Button button = layoutRight.findViewById(R.id.button_serch);
        TextView tvTypeid = layoutRight.findViewById(R.id.tv_typeid);
        TextView etType = layoutRight.findViewById(R.id.et_type);
        TextView startTime = layoutRight.findViewById(R.id.tv_start_time);
        TextView endTime = layoutRight.findViewById(R.id.tv_end_time);
        LinearLayout popStartTime = layoutRight.findViewById(R.id.ll_pop_start_time);
        //筛选弹框的监听
        shaiXuan.initPopListener(layoutRight, starttime, endtime, dateType);
        tvTypeid.setText(typeid);
        etType.setText(type);
        etType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SuspersonActivity.this, SuspersonTypeActivity.class);
                // The current type id goes to the picker as "typeIndex", and the picker's answer
                // arrives in onActivityResult under TYPEID.
                intent.putExtra("typeIndex", tvTypeid.getText().toString().trim());
                startActivityForResult(intent, TYPEID);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed first, so it closes even when the check below fails and
                // nothing is reloaded.
                popRight.dismiss();
                // A visible custom start-time row means a custom range: both ends must be filled
                // in, otherwise a toast is shown and the method returns without a reload.
                if (popStartTime.getVisibility() == View.VISIBLE) {
                    if ("".equals(startTime.getText().toString()) || "".equals(endTime.getText().toString())) {
                        ToastUitl.showShort("请选择时间区间！");
                        return;
                    }
                    tvStarttime.setText(startTime.getText().toString().trim());
                    tvEndtime.setText(endTime.getText().toString().trim());
                } else {
                    // Otherwise the preset range from ShaiXuan is used and the map is replaced;
                    // dateType changes only when "dateType" is non-empty, so a missing value keeps
                    // the previous range id.
                    map = shaiXuan.getData();
                    tvStarttime.setText(map.get("starttime"));
                    tvEndtime.setText(map.get("endtime"));
                    if (map.get("dateType") != null && !"".equals(map.get("dateType"))) {
                        dateType = Integer.parseInt(map.get("dateType"));
                    }
                }
                // The type comes from the field set in onActivityResult, not from the popup's
                // text.
                tvType.setText(SuspersonActivity.this.typeid);
                initrefreshLayout();
            }
        });
        //PopupWindow
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        // Lets the popup work with the soft keyboard when one of its fields needs input.
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //弹框外点击
        layoutRight.findViewById(R.id.out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
            }
        });
        //弹框上点击事件
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popRight.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    //回掉接收值 赋值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 0 returns before super, so cancelled results never reach the base class
        // either.
        if (resultCode == NONE) return;
        switch (requestCode) {
            //类型回调结果
            case TYPEID:
                // Writes into the popup's labels directly, because layoutRight outlives each
                // showing of the popup.
                TextView tvTypeid = layoutRight.findViewById(R.id.tv_typeid);
                TextView etType = layoutRight.findViewById(R.id.et_type);
                typeid = data.getStringExtra("typeIndex");
                type = data.getStringExtra("type");
                tvTypeid.setText(typeid);
                etType.setText(type);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //搜索框回车与输入监听
    private void initSearch() {
        // Enter on key-down hides the keyboard and reloads; returning false lets the EditText
        // still handle the key.
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏键盘
                    ((InputMethodManager) SuspersonActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).
                            hideSoftInputFromWindow(SuspersonActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    initrefreshLayout();
                }
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any change, even to an empty field, shows the clear icon.
                ivShanchu.setVisibility(View.VISIBLE);

            }
        });
    }

    //隐藏键盘
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Called for every reload: search, clear, filter, retry and EventBus "2". autoRefresh starts
     * the header refresh. The listeners, set again on each call and replacing the previous ones,
     * send a refresh to getRefresh and a load-more to getMore.
     */
    private void initrefreshLayout() {
        refreshLayout.autoRefresh();
        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getRefresh();
            }
        });
        //加载的监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getMore();
            }
        });
    }

    private void getRefresh() {
        // A refresh restarts at page 1 and drops the shown rows; the map is not cleared first, so
        // any keys already in it are sent too.
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        map.put("page", page + "");
        // The page size of 15 must match the divisor used for pageCount in onSuccess.
        map.put("num", "15");
        map.put("startdate", tvStarttime.getText().toString().trim());
        map.put("enddate", tvEndtime.getText().toString().trim());
        map.put("keyword", etSearch.getText().toString().trim());
        map.put("type", tvType.getText().toString().trim());
        presenter.loadComList(this, map);
    }

    //上拉加载更多
    private void getMore() {
        page++;
        if (page > pageCount) {
            // Reaching the end keeps the date and type filters shown in the views, so the next
            // refresh runs with them.
            refreshLayout.finishLoadMoreWithNoMoreData();
            T.showShort(SuspersonActivity.this, "没有更多了");
        } else {
            // Unlike getRefresh, the map is rebuilt from scratch here.
            map.clear();
            map.put("page", page + "");
            map.put("num", "15");
            map.put("startdate", tvStarttime.getText().toString().trim());
            map.put("enddate", tvEndtime.getText().toString().trim());
            map.put("keyword", etSearch.getText().toString().trim());
            map.put("type", tvType.getText().toString().trim());
            presenter.loadComList(this, map);
        }
    }

    @Override
    public void onSuccess(List<Susperson> content, int total) {
        map.clear();
        // total is the server's overall count, not the size of content.
        if (total != 0) {
            imgEmpty.setVisibility(View.GONE);
            // Rows are appended, so a refresh relies on getRefresh having cleared the list first.
            list.addAll(content);
            adapter.notifyDataSetChanged();
            // Ceiling division by the page size of 15: total 31 gives 45 / 15 = 3 pages, and total
            // 30 gives 44 / 15 = 2.
            pageCount = (total + 15 - 1) / 15;
            tvMarkNum.setText(total + "");
            textViewPagenow.setText(page + "");
            textViewPage.setText(pageCount + "");
        } else {
            list.clear();
            adapter.notifyDataSetChanged();
            tvMarkNum.setText("0");
            textViewPagenow.setText("0");
            textViewPage.setText("0");
            // The Gloading holder shows its empty state; successLoading switches it back to the
            // content.
            holder.showEmpty();
        }

        // Whichever gesture started the request is ended; states other than Refreshing and Loading
        // are left alone.
        if (refreshLayout.getState() == RefreshState.Refreshing) {

            refreshLayout.finishRefresh();
        }
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showsLoading() {
        //表示加载中，相当于progressDialog.show
    }

    @Override
    public void successLoading() {
        //成功
        //相当于progressDialog.dismiss
        holder.showLoadSuccess();
    }

    @Override
    public void failLoading(String msg) {
        // On failure the rows and counters already shown stay as they are; only the animation is
        // stopped and the message shown.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
        //失败
        T.showShort(SuspersonActivity.this, msg);
    }

    @Override
    public void codeMessage(String code, String msg) {
    }

    @Override
    protected void onLoadRetry() {
        // Retry from the Gloading wrapper starts a fresh refresh from page 1.
        super.onLoadRetry();
        initrefreshLayout();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed and nulled after unregistering, so no later EventBus message
        // can reach it through this activity.
        EventBus.getDefault().unregister(this);
        presenter.destroy();
        presenter = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(EventMsg msg) {
        if (msg != null) {
            // "2" reloads the list and "1" closes the screen; other messages are ignored.
            if (msg.getMsg().equals("2")) {
                initrefreshLayout();
            } else if (msg.getMsg().equals("1")) {
                finish();
            }
        }
    }

}
