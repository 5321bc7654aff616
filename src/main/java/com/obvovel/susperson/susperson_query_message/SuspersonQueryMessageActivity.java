/*
 * Shows the single draft person record kept in the local GreenDao table as a text summary, lets
 * the user go back to the head photo, ID card or person-details step to edit it, and on save sends
 * the whole record to the server through SuspersonUpdatePresenter. The presenter reports back
 * through the SuspersonUpdateContract.View callbacks below. On success the local draft is wiped
 * and an EventBus message closes this screen and every other screen listening for it. The screen
 * listens on EventBus only between the register in initView and the unregister in onDestroy.
 */
package com.obvovel.susperson.susperson_query_message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.Susperson;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspersonDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
import com.obvovel.susperson.susperson_add_head.SuspersonAddHeadActivity;
import com.obvovel.susperson.susperson_add_person.SuspersonAddPersonActivity;
import com.obvovel.susperson.susperson_address.SuspersonUpdateContract;
import com.obvovel.susperson.susperson_address.SuspersonUpdatePresenter;
import com.obvovel.susperson.susperson_gather_idcard.SuspersonGatherIdcardActivity;
import com.obvovel.susperson.susperson_list.SuspersonActivity;
import com.util.BaseActivity;
import com.util.EventMsg;
import com.util.LoadPD;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 信息确认：显示采集的草稿，可回到各步修改（flag "update"），提交后新增可疑人员（change_type "1"）。
 */
public class SuspersonQueryMessageActivity extends BaseActivity implements SuspersonUpdateContract.View, View.OnClickListener {
    /**
     * Created in initView and handed to destroy in onDestroy.
     */
    private SuspersonUpdatePresenter presenter;
    private SuspersonDao suspersonDao;
    /**
     * Refreshed on every onResume and read again by the submit path in onClick, so it always holds
     * the latest edits made in the step screens.
     */
    private Susperson susperson;

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_susperson_query_message;
    }

    @Override
    protected void initView() {
        toolBarName = "信息确认";
        toolBarLeftState = "V";
        // Pairs with the unregister in onDestroy, and getMsg receives events only between the two.
        EventBus.getDefault().register(this);
        presenter = new SuspersonUpdatePresenter(this, this);
        findViewById(R.id.bt_head).setOnClickListener(this);
        findViewById(R.id.bt_idcard).setOnClickListener(this);
        findViewById(R.id.bt_person).setOnClickListener(this);
        findViewById(R.id.bt_save).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The same DAO reads the draft in onResume and wipes it in onSuccess.
        suspersonDao = GreenDaoManager.getInstance().getSession().getSuspersonDao();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The draft is read again on every resume so that changes made in a step screen opened
        // with flag "update" show on return. Only the first row is used, and an empty table makes
        // get(0) throw IndexOutOfBoundsException.
        susperson = suspersonDao.queryBuilder().list().get(0);
        ((TextView) findViewById(R.id.tv_message)).setText(
                "姓名：" + susperson.getName() + "\n性别：" + susperson.getSex() + "\n民族：" + susperson.getMinzu()
                        + "\n出生日期：" + susperson.getBirthday() + "\n身份证号：" + susperson.getIdCard()
                        + "\n住址：" + susperson.getHomeAddress() + "\n签发机关：" + susperson.getSingdepartment()
                        + "\n联系电话：" + susperson.getTel() + "\n类别：" + susperson.getType()
                        + "\n车牌号：" + susperson.getCarId() + "\n备注：" + susperson.getRemarks()
                        + "\n采集地点：" + susperson.getGatherAddress());
    }

    @Override
    public void onClick(View v) {
        // Maps the three edit buttons to their step screens. Any other id, here bt_save, yields
        // null and falls through to submitting.
        Class<?> step = v.getId() == R.id.bt_head ? SuspersonAddHeadActivity.class
                : v.getId() == R.id.bt_idcard ? SuspersonGatherIdcardActivity.class
                : v.getId() == R.id.bt_person ? SuspersonAddPersonActivity.class : null;
        if (step != null) {
            Intent intent = new Intent(this, step);
            // The step screen gets flag "update" instead of starting a fresh collection.
            intent.putExtra("flag", "update");
            startActivity(intent);
            // Returning here keeps an edit click from also submitting the record.
            return;
        }
        // Parameters are keyed by the server's field names. The three image fields send the values
        // of getHeadWeb, getFrontWeb and getBackWeb.
        Map<String, String> map = new HashMap<>();
        map.put("change_type", "1");
        map.put("name", susperson.getName());
        map.put("photo", susperson.getHeadWeb());
        map.put("card_front", susperson.getFrontWeb());
        map.put("card_back", susperson.getBackWeb());
        map.put("gender", susperson.getSex());
        map.put("ethnic", susperson.getMinzu());
        map.put("birthday", susperson.getBirthday());
        map.put("cardid", susperson.getIdCard());
        map.put("residence", susperson.getHomeAddress());
        map.put("card_office", susperson.getSingdepartment());
        map.put("vehicle", susperson.getCarId());
        map.put("tel", susperson.getTel());
        map.put("type", susperson.getType());
        map.put("remark", susperson.getRemarks());
        map.put("address", susperson.getGatherAddress());
        map.put("latitude", susperson.getLatitude());
        map.put("longitude", susperson.getLongitude());
        // The presenter calls showsLoading first, then successLoading or failLoading, and
        // onSuccess when the response is good.
        presenter.loadComList(this, map);
    }

    @Override
    public void onSuccess(String msg) {
        T.showShort(this, msg);
        // Emptying the table means the next collection starts with no leftover draft.
        suspersonDao.deleteAll();
        // 关闭采集的各步和旧列表，重新打开列表
        EventBus.getDefault().post(new EventMsg("1"));
        startActivity(new Intent(this, SuspersonActivity.class));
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

    /**
     * Runs on the main thread because it calls finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(EventMsg msg) {
        // "3": 草稿已修改，打开新的确认页
        if ("1".equals(msg.getMsg()) || "3".equals(msg.getMsg())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here means EventBus no longer holds this finished screen.
        // presenter.destroy then releases the presenter.
        EventBus.getDefault().unregister(this);
        presenter.destroy();
    }
}
