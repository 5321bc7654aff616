/*
 * Collects the situation text for a new record. initData loads local row 1L, or an in-memory empty
 * one, into etXcqk. The save button writes the trimmed text into that row, stores it locally, and
 * sends it through AddQkEtPresenter with an empty id. When the presenter reports the new id, the
 * screen opens RecordDetailsActivity with it as "impId" and passes on the "state" extra this
 * screen was started with. etXcqk is looked up in initView and read in initData, so initView has
 * to run first.
 */
package com.obvovel.record.addqk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.KyQkAndYj;
import com.lanvitor.yiqingbao.activity.eqbui.model.KyQkAndYjDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
import com.obvovel.record.addqkeidt.AddQkEtContract;
import com.obvovel.record.addqkeidt.AddQkEtPresenter;
import com.obvovel.record.recodetail.RecordDetailsActivity;
import com.util.BaseActivity;
import com.util.LoadPD;

/**
 * 新增勘验笔录（state "kyAdd"）：填写现场基本情况，以本地表中备好的涉案卷烟为底新增笔录，再到详情确认。
 */
public class AddQkActivity extends BaseActivity implements AddQkEtContract.View {
    private AddQkEtPresenter presenter;
    private KyQkAndYjDao kyQkAndYjDao;
    private KyQkAndYj record;
    private EditText etXcqk;

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_add_qk_edit;
    }

    @Override
    protected void initView() {
        toolBarName = "现场情况";
        toolBarLeftState = "V";
        presenter = new AddQkEtPresenter(this, this);
        etXcqk = (EditText) findViewById(R.id.et_xcqk);
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record.setXcqk(etXcqk.getText().toString().trim());
                // The row is stored before the request is made, so the local table keeps the typed
                // text whether or not the request then succeeds.
                kyQkAndYjDao.insertOrReplace(record);
                // Passes "" as the id, so this screen only ever asks for a new record, never an
                // update of an existing one.
                presenter.updateQk(AddQkActivity.this, "", record);
            }
        });
    }

    @Override
    protected void initData() {
        kyQkAndYjDao = GreenDaoManager.getInstance().getSession().getKyQkAndYjDao();
        // Row 1L is the one local KyQkAndYj shared with the other record screens. A missing row is
        // replaced by an all-empty one that exists only in memory until save.
        record = kyQkAndYjDao.load(1L);
        if (record == null) {
            record = new KyQkAndYj(1L, "", "", "", "");
        }
        etXcqk.setText(record.getXcqk());
    }

    @Override
    public void onSuccess(String id) {
        // The id comes from the reply's "id" through AddQkEtPresenter. For a reply id of "42", the
        // details screen gets impId "42".
        Intent intent = new Intent(this, RecordDetailsActivity.class);
        intent.putExtra("impId", id);
        intent.putExtra("state", getIntent().getStringExtra("state"));
        startActivity(intent);
        finish();
    }

    @Override
    public void codeMessage(String code, String message) {
    }

    @Override
    public void showsLoading() {
        LoadPD.show(this, "提交中");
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
        // Clears the presenter's view and cancels its requests, so a reply that arrives later is
        // dropped instead of reaching this finished screen.
        presenter.destroy();
    }
}
