/*
 * Shows one cigarette's details, filled in one of two ways chosen by the "flag" intent extra. An
 * empty flag brings a serialized SmokeList from the list screen, while "service" brings a scanned
 * barcode that goes to SmokeListPresenter as the search keywords. initView has to run before
 * initData, because initData and onSuccess use the flag, presenter and Gloading holder that
 * initView sets. Presenter replies come back through the SmokeListContract.View methods below, and
 * onDestroy releases the presenter.
 */
package com.obvovel.querysmoke;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.billy.android.loading.Gloading;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.SmokeList;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
import com.util.BaseActivity;
import com.util.LoadPD;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 烟草的详情
 */
public class SmokeDetailsActivity extends BaseActivity implements SmokeListContract.View {
    /**
     * Created in initView and released in onDestroy; only the "service" path sends a request
     * through it.
     */
    private SmokeListPresenter presenter;

    @BindView(R.id.text_name)
    TextView text_name;
    @BindView(R.id.text_bar)
    TextView text_bar;
    @BindView(R.id.text_boxcode)
    TextView text_boxcode;
    @BindView(R.id.text_facturer)
    TextView text_facturer;
    @BindView(R.id.text_color)
    TextView text_color;
    @BindView(R.id.text_producttpe)
    TextView text_producttpe;
    @BindView(R.id.text_mode)
    TextView text_mode;
    @BindView(R.id.text_category)
    TextView text_category;
    @BindView(R.id.text_retail)
    TextView text_retail;
    @BindView(R.id.text_wholesale)
    TextView text_wholesale;
    @BindView(R.id.text_smokeCode)
    TextView text_smokeCode;
    @BindView(R.id.text_chanqu)
    TextView text_chanqu;
    @BindView(R.id.text_chang)
    TextView text_chang;
    @BindView(R.id.text_chandi)
    TextView text_chandi;
    @BindView(R.id.text_chanchang)
    TextView text_chanchang;
    @BindView(R.id.text_unit)
    TextView text_unit;
    @BindView(R.id.loading)
    LinearLayout loading;

    /**
     * The record that setData shows; it comes from the intent extra or from the first item of a
     * search result.
     */
    private SmokeList smoke;
    /**
     * Wraps the loading layout; it shows the empty state when a barcode search finds nothing, and
     * its retry action calls onLoadRetry.
     */
    private Gloading.Holder holder;
    private String flag;

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_smoke_details;
    }

    @Override
    protected void initView() {
        toolBarLeftState = "V";
        toolBarName = "卷烟详情";

        presenter = new SmokeListPresenter(this, this);

        // The null check means a second initView call reuses the existing holder instead of
        // wrapping the layout again.
        if (holder == null) {
            holder = Gloading.getDefault().wrap(loading).withRetry(new Runnable() {
                @Override
                public void run() {
                    onLoadRetry();
                }
            });
        }
        flag = getIntent().getStringExtra("flag");
    }

    @Override
    protected void initData() {
        // Comparing with the literal first keeps a null flag from throwing; any other value, null
        // included, leaves the screen unfilled.
        if ("".equals(flag)) {
            smoke = (SmokeList) getIntent().getSerializableExtra("smoke");
            setData();
        } else if ("service".equals(flag)) {
            // Only "keywords" is sent, set to the scanned code; there are no page or page-size
            // entries, unlike on the list screen.
            String result = getIntent().getStringExtra("result");
            Map<String, Object> map = new HashMap<>();
            map.put("keywords", result);
            presenter.loadComList(SmokeDetailsActivity.this, map);
        }

    }

    /**
     * Copies eight fields of smoke into their text views; smoke must be non-null, so this runs
     * only after one of the two sources has set it.
     */
    public void setData() {
        text_name.setText(smoke.getName());
        text_boxcode.setText(smoke.getBoxcode());
        text_bar.setText(smoke.getBar());
        text_facturer.setText(smoke.getFacturer());
        text_producttpe.setText(smoke.getProducttpe());
        text_category.setText(smoke.getCategory());
        text_retail.setText(smoke.getRetail());
        text_wholesale.setText(smoke.getWholesale());
    }

    @Override
    public void onSuccess(List<SmokeList> list, Map<String, String> map) {
        // When the barcode search returns several matches only the first is shown; a null or empty
        // list shows the empty state and a toast instead.
        if (list != null && list.size() > 0) {
            smoke = list.get(0);
            setData();
        } else {
            holder.showEmpty();
            T.showShort(this, "暂无此卷烟条码信息");
        }
    }

    @Override
    public void codeMessage(String code, String message) {
        // Only the message is shown; the code is not used on this screen.
        T.showShort(this, message);
    }

    @Override
    public void showsLoading() {
        // The progress dialog stays open while the barcode request runs; successLoading and
        // failLoading close it.
        LoadPD.show(this, "");
    }

    @Override
    public void successLoading() {
        LoadPD.close();
    }

    @Override
    public void failLoading(String msg) {
        LoadPD.close();
        T.showShort(this, msg);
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
