/*
 * Edits the handling opinion and case suggestion of an existing record. initData loads local row
 * 1L, or an empty one, and fills the two boxes. The save button puts their trimmed texts into that
 * row and sends it with the "id" extra through AddYjEtPresenter. The row is saved to the local
 * table only when the presenter reports success, and the screen then closes. On failure, the
 * message is shown and the table keeps its old values.
 */
package com.obvovel.record.addyjedit;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.KyQkAndYj;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
import com.util.BaseActivity;
import com.util.LoadPD;

/**
 * 修改勘验笔录（"id"）的处理意见：以本地表中的记录为底，提交后返回详情。
 */
public class AddYjEditActivity extends BaseActivity implements AddYjEtContract.View {
    private AddYjEtPresenter presenter;
    private KyQkAndYj record;
    /**
     * Both boxes are looked up in initData, so the save listener relies on initData having run
     * before any click.
     */
    private EditText etClyj, etSheanjy;

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_add_yj_edit;
    }

    @Override
    protected void initView() {
        toolBarName = "处理意见";
        toolBarLeftState = "V";
        presenter = new AddYjEtPresenter(this, this);
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clyj and sheanjy change; xcqk and isdoubt in the row stay as loaded.
                record.setClyj(etClyj.getText().toString().trim());
                record.setSheanjy(etSheanjy.getText().toString().trim());
                presenter.updateYj(AddYjEditActivity.this, getIntent().getStringExtra("id"), record);
            }
        });
    }

    @Override
    protected void initData() {
        // The same row 1L as the situation screens, so the situation text and these opinions live
        // in one local KyQkAndYj.
        record = GreenDaoManager.getInstance().getSession().getKyQkAndYjDao().load(1L);
        if (record == null) {
            record = new KyQkAndYj(1L, "", "", "", "");
        }
        etClyj = (EditText) findViewById(R.id.et_clyj);
        etSheanjy = (EditText) findViewById(R.id.et_sheanjy);
        etClyj.setText(record.getClyj());
        etSheanjy.setText(record.getSheanjy());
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
        presenter.destroy();
    }

    @Override
    public void onSuccess(String success) {
        // Writes back the whole row, the loaded xcqk and isdoubt included, with the new opinion
        // fields.
        GreenDaoManager.getInstance().getSession().getKyQkAndYjDao().insertOrReplace(record);
        finish();
    }
}
