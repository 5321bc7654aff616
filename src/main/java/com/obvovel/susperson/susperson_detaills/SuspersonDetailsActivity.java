/*
 * Shows one saved suspect, fetched by its web id, and lets the user edit its head photo, ID card
 * or personal data, or delete it. Each load replaces the local draft table with this suspect under
 * id 1, so edit screens opened with flag "updateWeb" start from its current values. An edit screen
 * posts EventMsg "2" when the server accepts a change, which makes this screen reload, and "1"
 * closes it. A successful delete clears the draft and also posts "2".
 */
package com.obvovel.susperson.susperson_detaills;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.Susperson;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspersonDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
import com.obvovel.susperson.susperson_add_head.SuspersonAddHeadActivity;
import com.obvovel.susperson.susperson_add_person.SuspersonAddPersonActivity;
import com.obvovel.susperson.susperson_gather_idcard.SuspersonGatherIdcardActivity;
import com.util.BaseActivity;
import com.util.EventMsg;
import com.util.LoadPD;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 可疑人员详情（"webId"）：显示人员和照片，可修改（flag "updateWeb"，以本地草稿为底）或删除。
 */
public class SuspersonDetailsActivity extends BaseActivity implements SuspersonDetailsContract.View, View.OnClickListener {
    private SuspersonDetailsPresenter presenter;
    private String webId;

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_susperson_details;
    }

    @Override
    protected void initView() {
        toolBarName = "可疑人员详情";
        toolBarLeftState = "V";
        EventBus.getDefault().register(this);
        webId = getIntent().getStringExtra("webId");
        presenter = new SuspersonDetailsPresenter(this, this);
        findViewById(R.id.bt_head).setOnClickListener(this);
        findViewById(R.id.bt_idcard).setOnClickListener(this);
        findViewById(R.id.bt_person).setOnClickListener(this);
        findViewById(R.id.bt_delete).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter.loadComList(this, webId);
    }

    @Override
    public void onClick(View v) {
        // Delete is handled here, and the three remaining buttons all open an edit screen.
        if (v.getId() == R.id.bt_delete) {
            presenter.loadDelete(this, webId);
            return;
        }
        // The clicked id picks the screen: the head button opens head capture, the ID-card button
        // opens ID-card capture, and anything else opens the person form.
        Intent intent = new Intent(this, v.getId() == R.id.bt_head ? SuspersonAddHeadActivity.class
                : v.getId() == R.id.bt_idcard ? SuspersonGatherIdcardActivity.class : SuspersonAddPersonActivity.class);
        intent.putExtra("flag", "updateWeb");
        // webId lets the edit screen send its change to this record.
        intent.putExtra("webId", webId);
        startActivity(intent);
    }

    @Override
    public void onSuccess(Susperson person) {
        // 修改各步读取的草稿即此人员
        person.setId(1L);
        SuspersonDao suspersonDao = GreenDaoManager.getInstance().getSession().getSuspersonDao();
        // Clearing first leaves exactly this one row, which the edit screens read with
        // list().get(0).
        suspersonDao.deleteAll();
        // A plain insert works here without a key clash, because the table was just emptied.
        suspersonDao.insert(person);
        ((TextView) findViewById(R.id.tv_message)).setText(
                "姓名：" + person.getName() + "\n性别：" + person.getSex() + "\n民族：" + person.getMinzu()
                        + "\n出生日期：" + person.getBirthday() + "\n身份证号：" + person.getIdCard()
                        + "\n住址：" + person.getHomeAddress() + "\n签发机关：" + person.getSingdepartment()
                        + "\n联系电话：" + person.getTel() + "\n类别：" + person.getType()
                        + "\n车牌号：" + person.getCarId() + "\n备注：" + person.getRemarks());
        // Each photo view is filled from the path stored on the suspect.
        Glide.with(this).load(person.getHeadPath()).into((ImageView) findViewById(R.id.iv_head));
        Glide.with(this).load(person.getFrontPath()).into((ImageView) findViewById(R.id.iv_front));
        Glide.with(this).load(person.getBackPath()).into((ImageView) findViewById(R.id.iv_back));
    }

    @Override
    public void deleSuccess() {
        // The deleted suspect must not remain as the draft; EventMsg "2" then goes out to
        // subscribed screens before this one closes.
        GreenDaoManager.getInstance().getSession().getSuspersonDao().deleteAll();
        EventBus.getDefault().post(new EventMsg("2"));
        finish();
    }

    @Override
    public void codeMessage(String code, String message) {
    }

    @Override
    public void showsLoading() {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(EventMsg msg) {
        // On "2" the suspect is loaded again, which refreshes both the view and the draft after an
        // edit elsewhere.
        if ("1".equals(msg.getMsg())) {
            finish();
        } else if ("2".equals(msg.getMsg())) {
            presenter.loadComList(this, webId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.destroy();
    }
}
