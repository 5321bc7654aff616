/*
 * Shows a paged list of stock rows for the company and city passed in the launching intent, filled
 * through the presenter's loadStockData. Pull-to-refresh resets to page 1 and clears the list.
 * Load-more requests the next page until it reaches the page count derived from the server total.
 * Results arrive in onStockSuccess, which appends the rows and closes whichever refresh or
 * load-more indicator is active, while failLoading closes the indicator and rolls the page back.
 * The presenter is released in onDestroy.
 */
package com.obvovel.workstat.workstatistical.famostatistical;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.FamoSmoke;
import com.lanvitor.yiqingbao.activity.eqbui.model.FamoStatistics;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.util.BaseActivity;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamoStockActivity extends BaseActivity implements FamoStatisticsContract.View {


    @BindView(R.id.rv_tongji)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * getRefresh builds these request parameters and getMore reuses them, overwriting only their
     * keys. The presenter reads "page" back from this same map when the response arrives, so the
     * map must still hold the requested page at that point.
     */
    private Map<String, Object> map;
    /**
     * Holds the number of pages. It is 0 until the first success, and getMore stops once page
     * would exceed it.
     */
    private int pageCount;
    private String company, city;
    /**
     * Backing list shared with the adapter. It is cleared and appended to in place, so
     * notifyDataSetChanged must follow each change.
     */
    List<FamoSmoke> statistics = new ArrayList<>();
    private FamoStockAdapter adapter;
    private FamoStatisticsPresenter presenter;

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_famo_stock;
    }

    @Override
    protected void initView() {
        company = getIntent().getStringExtra("company");
        city = getIntent().getStringExtra("city");
        // The activity serves as both the view and the context for the presenter.
        presenter = new FamoStatisticsPresenter(this, this);
        toolBarName = "罚没库存";
        toolBarLeftState = "V";
        initAdapter();
    }

    private void initAdapter() {
        //设置布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        //接入Adapter
        adapter = new FamoStockAdapter(R.layout.work_statistical_item5, statistics);
        recyclerView.setAdapter(adapter);
        // 添加分割线
        recyclerView.addItemDecoration(new MyDecoration(this, 1, Color.parseColor("#EEEEEE"), 1));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        refreshLayout.autoRefresh();
        // The refresh and load-more gestures are routed to getRefresh and getMore.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                getMore();
            }
        });
    }

    private void getRefresh() {
        // A refresh always restarts at page 1 and empties the list, so rows from earlier pages are
        // dropped before the new request. The 15 here must match the presenter's row numbering.
        page = 1;
        statistics.clear();
        adapter.notifyDataSetChanged();
        map = new HashMap<>();
        map.put("city", city);
        map.put("company", company);
        map.put("page", page);
        map.put("num", 15);
        presenter.loadStockData(this, map);
    }

    private void getMore() {
        page++;
        // With a total of 31 rows pageCount is 3, so a fourth load-more shows the no-more-data
        // state instead of sending a request.
        if (page > pageCount) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            T.showShort(mContext, "没有更多了");
        } else {
            map.put("city", city);
            map.put("company", company);
            map.put("page", page);
            map.put("num", 15);
            presenter.loadStockData(this, map);
        }
    }

    @Override
    public void codeMessage(String code, String message) {
        T.showShort(mContext, message);
    }

    @Override
    public void showsLoading() {

    }

    @Override
    public void successLoading() {

    }

    @Override
    public void failLoading(String message) {
        // Both states are checked because a failure can end either gesture.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.getState() == RefreshState.Loading) {
            // A failed load-more rolls page back, so the next attempt asks for the same page.
            page--;
            refreshLayout.finishLoadMore();
        }
        T.showShort(mContext, message);
    }

    @Override
    public void onSuccess(List<FamoStatistics> list, Map<String, String> map) {

    }

    @Override
    public void onStockSuccess(List<FamoSmoke> list, Map<String, String> map) {
        statistics.addAll(list);
        // Ceiling division of the total by 15: a total of 31 gives (31 + 14) / 15 = 3 pages, 30
        // gives 2, and 0 gives 0. The total must be integer text.
        pageCount = (Integer.parseInt(map.get("num")) + 15 - 1) / 15;
        //更新UI
        adapter.notifyDataSetChanged();
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            //结束刷新
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.getState() == RefreshState.Loading) {
            //结束加载
            refreshLayout.finishLoadMore();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view and cancels pending requests, so late responses do not reach this
        // activity.
        presenter.destroy();
        presenter = null;
    }

}
