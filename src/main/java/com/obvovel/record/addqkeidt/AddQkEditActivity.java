/*
 * Edits the situation text of an existing record. initData loads local row 1L, or an empty one,
 * into the text box. The save button sends the trimmed text with the "id" extra through
 * AddQkEtPresenter. The row is written back to the local table only after the presenter reports
 * success, and then the screen closes. On failure, the message is shown and the table keeps its
 * old text.
 */
package com.obvovel.record.addqkeidt;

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
 * 修改勘验笔录（"id"）的现场情况：以本地表中的记录为底，提交后返回详情。
 */
public class AddQkEditActivity extends BaseActivity implements AddQkEtContract.View {
    private AddQkEtPresenter presenter;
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
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the in-memory row changes here; nothing reaches the local table until
                // onSuccess.
                record.setXcqk(etXcqk.getText().toString().trim());
                presenter.updateQk(AddQkEditActivity.this, getIntent().getStringExtra("id"), record);
            }
        });
    }

    @Override
    protected void initData() {
        // Uses the same fixed row 1L as AddQkActivity and AddYjEditActivity, so all three screens
        // edit one shared local KyQkAndYj.
        record = GreenDaoManager.getInstance().getSession().getKyQkAndYjDao().load(1L);
        if (record == null) {
            record = new KyQkAndYj(1L, "", "", "", "");
        }
        // The box is looked up here rather than in initView, so the save listener relies on
        // initData having run before any click.
        etXcqk = (EditText) findViewById(R.id.et_xcqk);
        etXcqk.setText(record.getXcqk());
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
        // The argument is ignored: the whole row 1L, including clyj and sheanjy as loaded, is
        // saved as it now stands.
        GreenDaoManager.getInstance().getSession().getKyQkAndYjDao().insertOrReplace(record);
        finish();
    }
}
