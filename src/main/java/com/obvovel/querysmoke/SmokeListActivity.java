/*
 * Shows a searchable, paged list of cigarettes from SmokeListPresenter, fifteen records per
 * request. getData arms the SmartRefreshLayout: pull-to-refresh calls getRefresh, which goes back
 * to page 1 and clears the list, and load-more calls getMore, which asks for the next page until
 * pageCount is reached. The presenter answers through onSuccess or through failLoading. onSuccess
 * appends rows, recomputes pageCount from the total in the reply map and closes whichever
 * indicator is open; failLoading also undoes a failed page step. page, pageCount, smokeLists and
 * map are shared by all these methods. Tapping a row opens the details screen with that row, and a
 * barcode scan opens it with the scanned text.
 */
package com.obvovel.querysmoke;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.SmokeList;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.util.BaseActivity;
import com.util.SpaceItemDecoration;

import io.reactivex.annotations.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 烟草列表
 */
public class SmokeListActivity extends BaseActivity implements SmokeListContract.View {
    /**
     * Created in initView before any request is sent; destroyed and cleared in onDestroy.
     */
    private SmokeListPresenter presenter;

    /**
     * Built over smokeLists, so each change to that list is followed by notifyDataSetChanged.
     */
    private SmokeAdapter adapter;
    /**
     * Holds the rows of every page loaded since the last refresh, in request order; item clicks
     * index into it by adapter position.
     */
    private List<SmokeList> smokeLists = new ArrayList<>();
    /**
     * The same map is used for every request: it is cleared and refilled with "num", "page" and
     * "keywords" each time, so no key from an earlier request is carried over.
     */
    private Map<String, Object> map = new HashMap<>();
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;          //下拉刷新和上滑加载更多组件

    @BindView(R.id.textView_num)
    public TextView textView_num;        //  总条数
    @BindView(R.id.textView_flag)
    public TextView textView_flag;        //  条数标签
    @BindView(R.id.rv_list)
    public RecyclerView rv_list;
    @BindView(R.id.iv_fanhui)
    public ImageView iv_fanhui;
    @BindView(R.id.et_search)
    public EditText et_search;
    @BindView(R.id.textView_page)
    public TextView textView_page;    //    多少页显示

    @BindView(R.id.iv_shanchu) ImageView iv_shanchu;

    /**
     * The page last requested, starting at 1; getMore raises it, getRefresh resets it, and
     * failLoading lowers it after a failed load-more.
     */
    int page = 1;
    /**
     * Total pages from the last non-empty reply; it is 0 until one arrives, so a load-more before
     * any data sets page to 2, finds 2 > 0 and reports no more data.
     */
    int pageCount;
    /**
     * Search text from the "result" extra; it is put into et_search so the first refresh searches
     * for it.
     */
    String result = "";
    private QrConfig qrConfig;

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_smoke_list;
    }

    @Override
    protected void initView() {
        presenter = new SmokeListPresenter(this, this);

        // The extra is used only when it is non-empty; otherwise the field stays blank and the
        // first request sends empty keywords.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("result"))) {
            result = getIntent().getStringExtra("result");
            et_search.setText(result);
        }

        // The adapter has to exist before initData's first request, because getRefresh notifies
        // it.
        initAdapter();
        initSearch();
        initScannerParams();
    }

    public void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(SmokeListActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(layoutManager);
        rv_list.addItemDecoration(new SpaceItemDecoration(25));
        adapter = new SmokeAdapter(R.layout.smoke_item, smokeLists);
        rv_list.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SmokeListActivity.this, SmokeDetailsActivity.class);
                intent.putExtra("flag", "");
                // The adapter is built over this list, so the row taken here is the one that was
                // tapped; the cast needs SmokeList to be Serializable at runtime.
                intent.putExtra("smoke", (Serializable) smokeLists.get(position));
                startActivity(intent);
            }
        });
        adapter.openLoadAnimation();
    }

    private void initSearch() {
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN half of an Enter press starts a search, so one press sends
                // one request; returning false lets the EditText handle the key as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    getData();
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text decides whether the clear button shows, so input of only spaces
                // hides it just as empty input does.
                String str = s.toString().trim();
                if (str == null || "".equals(str)) {
                    iv_shanchu.setVisibility(View.GONE);
                } else {
                    iv_shanchu.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initScannerParams() {
        // The scanner settings are built once here and reused on every scan tap.
        qrConfig = new QrConfig.Builder()
                .setDesText("将条形码放入框中，即可自动扫描") //扫描框下文字
                .setShowDes(true)                                //是否显示扫描框下面文字
                .setShowLight(true)                               //显示手电筒按钮
                .setShowTitle(true)                               //显示Title
                .setShowAlbum(true)                               //显示从相册选择按钮
                .setCornerColor(Color.WHITE)                      //设置扫描框颜色
                .setLineColor(Color.WHITE)                        //设置扫描线颜色
                .setLineSpeed(3000)                               //设置扫描线速度
                .setScanType(2)                                   //设置扫码类型
                .setScanViewType(2)                               //设置扫描框类型
                .setCustombarcodeformat(25)                       //设置自定义条码格式
                .setPlaySound(true)                               //是否扫描成功后bi~的声音
                .setIsOnlyCenter(true)                             //是否只识别框中内容
                .setTitleText("扫描条形码")                        //设置Tilte文字
                .setTitleBackgroudColor(Color.parseColor("#138BEC"))          //设置Title背景颜色
                .setTitleTextColor(Color.WHITE)                     //设置Title文字颜色
                .create();
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        // autoRefresh starts a refresh with the header shown. The listeners set below send
        // refreshes to getRefresh and load-more to getMore, and both read the search text at the
        // moment they run.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getMore();
            }
        });
    }

    /**
     * Asks for the page after page using the current search text; once page passes pageCount no
     * request is sent.
     */
    private void getMore() {

        // page is advanced before the bound check and is rolled back only when the request
        // fails. With 31 items, pageCount is 3, so the fourth load-more sets page to 4 and reports
        // no more data. getRefresh resets it to 1.
        page++;

        if (page > pageCount) {
            // No request goes out on this branch, so page stays past pageCount until getRefresh
            // resets it.
            refreshLayout.finishLoadMoreWithNoMoreData();
            T.showShort(mContext, "没有更多了");
        } else {
            map.clear();
            // The page size goes out as the string "15" and the page as an Integer; the pageCount
            // formula in onSuccess uses the same size of 15.
            map.put("num", "15");
            map.put("page", page);
            // The keywords are read from the field at request time, so editing the text between
            // pages changes the query partway through the list.
            map.put("keywords", et_search.getText().toString().trim());
            presenter.loadComList(SmokeListActivity.this, map);
        }
    }

    private void getRefresh() {
        page = 1;
        // The list is emptied and the adapter notified before the request, so the old rows
        // disappear even if the request fails.
        smokeLists.clear();
        adapter.notifyDataSetChanged();
        map.clear();
        map.put("num", "15");
        map.put("page", page);
        map.put("keywords", et_search.getText().toString().trim());
        presenter.loadComList(SmokeListActivity.this, map);
    }

    @Override
    public void onSuccess(List<SmokeList> list, Map<String, String> map) {
        // The reply map's "num" entry is the total number of matching records, and it is shown as
        // it comes.
        String count = map.get("num");
        // list must be non-null here. An empty reply clears the rows and shows page 0 of 0, but
        // leaves pageCount as it was.
        if (list.size() == 0) {
            smokeLists.clear();
            adapter.notifyDataSetChanged();
            textView_page.setText("第0/0页");
            textView_num.setText(count);

        } else {
            // Appending works for both paths: a refresh has already cleared the list, and a
            // load-more adds to it.
            smokeLists.addAll(list);
            adapter.notifyDataSetChanged();

            textView_num.setText(count);
            // Ceiling division by the page size of 15. A total of 45 gives (45 + 14) / 15 = 3
            // pages; a total of 46 gives 60 / 15 = 4. count must be a decimal string, or parseInt
            // throws NumberFormatException.
            pageCount = (Integer.parseInt(count) + 15 - 1) / 15;
            textView_page.setText("第" + page + "/" + pageCount + "页");
            textView_flag.setText("条卷烟信息");
        }

        // The layout's state tells which indicator is open, so this one callback closes either a
        // refresh or a load-more.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Server code messages are not shown on this screen, and the empty loading callbacks leave
     * progress to the refresh header and footer.
     */
    @Override
    public void codeMessage(String code, String message) {

    }

    @Override
    public void showsLoading() {

    }

    @Override
    public void successLoading() {

    }

    @Override
    public void failLoading(String msg) {
        // Only the load-more branch undoes the page step, since getRefresh always sets page to 1.
        // For example, if page 3 fails, page goes back to 2 and the next load-more asks for 3
        // again.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.getState() == RefreshState.Loading) {
            page--;
            refreshLayout.finishLoadMore();
        }
        T.showShort(mContext, msg);
    }

    @Override
    protected void onLoadRetry() {
        super.onLoadRetry();
        getRefresh();
    }

    @OnClick({R.id.iv_fanhui, R.id.iv_shanchu, R.id.img_scan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.iv_shanchu:
                // Clearing the text and calling getData reloads the list with empty keywords.
                et_search.setText("");
                iv_shanchu.setVisibility(View.GONE);
                getData();
                break;
            case R.id.img_scan:
                //打开扫描界面扫描条形码
                QrManager.getInstance().init(qrConfig).startScan(this,
                        new QrManager.OnScanResultCallback() {
                            @Override
                            public void onScanSuccess(String result) {
                                Intent intent = new Intent(SmokeListActivity.this, SmokeDetailsActivity.class);
                                intent.putExtra("flag", "service");
                                intent.putExtra("result", result);
                                startActivity(intent);
                            }
                        });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initView created the presenter.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }
}
