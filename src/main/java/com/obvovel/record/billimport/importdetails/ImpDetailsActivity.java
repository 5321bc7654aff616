/*
 * Turns a registered case into a new record. It shows the "case_id" and "id" extras through the
 * imp_details_case string. The save button sends a blank AddSite holding only those two values
 * through AddSitePresenter, with an empty record id. On success, the new record id from the reply
 * opens RecordDetailsActivity as "impId", together with the "state" extra this screen was started
 * with, and this screen closes.
 */
package com.obvovel.record.billimport.importdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.AddSite;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
import com.obvovel.record.addsite.AddSiteContract;
import com.obvovel.record.addsite.AddSitePresenter;
import com.obvovel.record.recodetail.RecordDetailsActivity;
import com.util.BaseActivity;
import com.util.LoadPD;

/**
 * 导入单据：把先行登记的案件（"case_id"，单据 "id"）导入为新的勘验笔录，再到详情确认（state "kyAdd"）。
 */
public class ImpDetailsActivity extends BaseActivity implements AddSiteContract.View {
    private AddSitePresenter presenter;

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_imp_details;
    }

    @Override
    protected void initView() {
        toolBarName = "导入单据";
        toolBarLeftState = "V";
        presenter = new AddSitePresenter(this, this);
        ((TextView) findViewById(R.id.tv_case)).setText(getString(R.string.imp_details_case,
                getIntent().getStringExtra("case_id"), getIntent().getStringExtra("id")));
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh AddSite rather than row 1L, so none of the local site fields are sent.
                // RecordJson.site sends case_id, but it has no entry for IdKyIt.
                AddSite site = new AddSite();
                site.setCase_id(getIntent().getStringExtra("case_id"));
                site.setIdKyIt(getIntent().getStringExtra("id"));
                // The empty id asks the server for a new record rather than an update.
                presenter.updateSite(ImpDetailsActivity.this, "", site);
            }
        });
    }

    @Override
    public void onSuccess(String success, String meagess, String other, String other1, String other2, String other3) {
        Intent intent = new Intent(this, RecordDetailsActivity.class);
        // other is the third callback argument, which AddSitePresenter fills with the reply's
        // "id". For reply id "42", the details screen gets impId "42".
        intent.putExtra("impId", other);
        intent.putExtra("state", getIntent().getStringExtra("state"));
        startActivity(intent);
        finish();
    }

    @Override
    public void codeMessage(String code, String message) {
    }

    @Override
    public void showsLoading() {
        LoadPD.show(this, "导入中");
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
        // Clears the presenter's view and cancels its request, so a late reply does not open
        // details from a closed screen.
        presenter.destroy();
    }
}
