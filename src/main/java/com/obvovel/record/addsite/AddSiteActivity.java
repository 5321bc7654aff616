/*
 * Edits the site part of an existing record. initData loads local row 1L from the AddSite table,
 * or a new row with key 1L, and copies its thirteen fields into the text boxes. The save button
 * copies the trimmed box texts back into that row and sends it with the "id" extra through
 * AddSitePresenter. The row is written to the local table only on success, after which the screen
 * closes. Box ids and AddSite fields are paired by hand in both initData and the save listener, so
 * a new field needs an edit in both places.
 */
package com.obvovel.record.addsite;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.AddSite;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
import com.util.BaseActivity;
import com.util.LoadPD;

/**
 * 修改勘验笔录（"id"）的现场信息：以本地表中的记录为底，提交后返回详情。
 */
public class AddSiteActivity extends BaseActivity implements AddSiteContract.View {
    private AddSitePresenter presenter;
    /**
     * Loaded in initData and changed in place by the save listener; the same object is saved in
     * onSuccess.
     */
    private AddSite record;

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_add_site;
    }

    @Override
    protected void initView() {
        toolBarName = "现场信息";
        toolBarLeftState = "V";
        presenter = new AddSitePresenter(this, this);
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the thirteen box fields are replaced; case_id and IdKyIt stay as loaded.
                record.setTime(text(R.id.et_time));
                record.setEndTime(text(R.id.et_end_time));
                record.setFuze(text(R.id.et_fuze));
                record.setName(text(R.id.et_name));
                record.setGender(text(R.id.et_gender));
                record.setPhone(text(R.id.et_phone));
                record.setIdCard(text(R.id.et_idcard));
                record.setLicense(text(R.id.et_license));
                record.setAddress(text(R.id.et_address));
                record.setAnyou(text(R.id.et_anyou));
                record.setKcAddress(text(R.id.et_kc_address));
                record.setJyccwz(text(R.id.et_jyccwz));
                record.setDown(text(R.id.et_down));
                // AddSiteModel builds the parameters with RecordJson.site, so the loaded row's
                // case_id is sent along with the box fields.
                presenter.updateSite(AddSiteActivity.this, getIntent().getStringExtra("id"), record);
            }
        });
    }

    @Override
    protected void initData() {
        // Key 1L is the same fixed row that RecordJson.site(JSONObject) produces.
        record = GreenDaoManager.getInstance().getSession().getAddSiteDao().load(1L);
        if (record == null) {
            record = new AddSite();
            // Giving the blank row key 1L makes the later insertOrReplace write to that fixed row
            // rather than add another.
            record.setId(1L);
        }
        ((EditText) findViewById(R.id.et_time)).setText(record.getTime());
        ((EditText) findViewById(R.id.et_end_time)).setText(record.getEndTime());
        ((EditText) findViewById(R.id.et_fuze)).setText(record.getFuze());
        ((EditText) findViewById(R.id.et_name)).setText(record.getName());
        ((EditText) findViewById(R.id.et_gender)).setText(record.getGender());
        ((EditText) findViewById(R.id.et_phone)).setText(record.getPhone());
        ((EditText) findViewById(R.id.et_idcard)).setText(record.getIdCard());
        ((EditText) findViewById(R.id.et_license)).setText(record.getLicense());
        ((EditText) findViewById(R.id.et_address)).setText(record.getAddress());
        ((EditText) findViewById(R.id.et_anyou)).setText(record.getAnyou());
        ((EditText) findViewById(R.id.et_kc_address)).setText(record.getKcAddress());
        ((EditText) findViewById(R.id.et_jyccwz)).setText(record.getJyccwz());
        ((EditText) findViewById(R.id.et_down)).setText(record.getDown());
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

    /**
     * Returns a box's text with surrounding whitespace trimmed. The id must belong to an EditText,
     * or the cast throws.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    @Override
    public void onSuccess(String success, String meagess, String other, String other1, String other2, String other3) {
        // Ignores all six arguments and saves the edited row as it now stands.
        GreenDaoManager.getInstance().getSession().getAddSiteDao().insertOrReplace(record);
        finish();
    }
}
