/*
 * Shows the InvolvedMsg rows kept in the local greenDAO table and lets the user open
 * SuspiciousCarMsgDetailsActivity to add or edit one, then go on to SuspiciousCarAddressActivity
 * or close. The "flag" extra sets the mode: "photo" empties the local table first,
 * "update_update_message" refetches the list from the server through the presenter on each resume
 * and copies it into the table, and "save_update_message" makes saving just close the screen.
 * Every refresh clears and refills the same msgList the adapter holds, then notifies the adapter.
 * initView must run before onResume, since onResume uses the DAO, presenter and adapter that
 * initView creates. An EventBus event whose text is "1" closes the screen; the subscription is
 * made in initView and dropped in onDestroy.
 */
package com.obvovel.suscar.carinvolved;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvovel.suscar.adapter.InvolvedMsgAdapter;
import com.obvovel.suscar.caraddress.SuspiciousCarAddressActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.InvolvedMsg;
import com.lanvitor.yiqingbao.activity.eqbui.model.InvolvedMsgDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
import com.util.BaseActivity;
import com.util.EventMsg;
import com.util.LoadPD;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SuspiciousCarMsgAddActivity extends BaseActivity implements SuspiciousCarMsgContract.View {

    @BindView(R.id.text_addMsg)
    LinearLayout text_addMsg;
    @BindView(R.id.bt_next)
    Button bt_next;
    @BindView(R.id.tv_noNext)
    TextView tv_noNext;
    @BindView(R.id.bt_save)
    Button bt_save;
    @BindView(R.id.rv_msg)
    RecyclerView rv_msg;


    /**
     * The adapter is given this same list object, so refreshes must clear and refill it in place
     * rather than assign a new list.
     */
    List<InvolvedMsg> msgList = new ArrayList<>();
    private InvolvedMsgAdapter involvedMsgAdapter;
    private DaoSession daoSession;
    private InvolvedMsgDao involvedMsgDao;

    /**
     * flag2 is copied from flag at start-up and is the value onResume tests.
     */
    private String id, flag, flag2;

    private SuspiciousCarMsgPresenter presenter;


    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_suspicious_car_msg_add;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // A missing extra yields null, and every comparison below puts the literal first, so a
        // null flag matches no mode and falls to the edit-title branch without throwing.
        flag = getIntent().getStringExtra("flag");
        id = getIntent().getStringExtra("id");
        flag2 = flag;
        presenter = new SuspiciousCarMsgPresenter(this, this);

        if ("".equals(flag) || "photo".equals(flag)) {
            initGreenDao();
            toolBarName = "添加可疑车辆信息";
        } else if (("save_update_message").equals(flag)) {
            initGreenDao();
            toolBarName = "修改可疑车辆信息";
        } else {
            initGreenDao();
            toolBarName = "修改可疑车辆信息";
        }
        toolBarLeftState = "V";

        // The table is read once here so the button rules below can see whether rows already
        // exist.
        msgList.clear();
        msgList.addAll(involvedMsgDao.loadAll());

        // In server mode all three buttons are hidden, in save mode only save is shown, and
        // otherwise save replaces next/no-next as soon as one row exists; with zero local rows the
        // layout's own visibility stays.
        if (("update_update_message").equals(flag)) {
            bt_save.setVisibility(View.GONE);
            bt_next.setVisibility(View.GONE);
            tv_noNext.setVisibility(View.GONE);
        } else if (("save_update_message").equals(flag)) {
            bt_save.setVisibility(View.VISIBLE);
            bt_next.setVisibility(View.GONE);
            tv_noNext.setVisibility(View.GONE);
        } else if (msgList != null && msgList.size() > 0) {
            bt_save.setVisibility(View.VISIBLE);
            bt_next.setVisibility(View.GONE);
            tv_noNext.setVisibility(View.GONE);
        }


        // The guard stops a second register call for the same subscriber, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        // Vertical scrolling is turned off on the list's layout manager.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_msg.setLayoutManager(manager);
        involvedMsgAdapter = new InvolvedMsgAdapter(R.layout.msg_involved_item, msgList);
        rv_msg.setAdapter(involvedMsgAdapter);
        involvedMsgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                updateInvolved(position);
            }
        });
    }

    /**
     * In server mode the result comes back later through getListSuccess; otherwise the list is
     * reloaded from the table on every resume, not only the first, and save is shown once any row
     * exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (("update_update_message").equals(flag2)) {
            presenter.getInvolveds(this, id);
        } else {
            msgList.clear();
            List<InvolvedMsg> list = involvedMsgDao.loadAll();
            msgList.addAll(list);
            involvedMsgAdapter.notifyDataSetChanged();

            if (msgList != null && msgList.size() > 0) {
                bt_save.setVisibility(View.VISIBLE);
                bt_next.setVisibility(View.GONE);
                tv_noNext.setVisibility(View.GONE);
            }
        }
    }


    /**
     * For "photo", the stored intent extra is overwritten with "" so later reads of the extra no
     * longer see "photo", and all local rows are deleted; the flag field itself keeps "photo".
     */
    private void initGreenDao() {
        daoSession = GreenDaoManager.getInstance().getSession();
        involvedMsgDao = daoSession.getInvolvedMsgDao();
        if ("photo".equals(flag)) {
            getIntent().putExtra("flag", "");
            involvedMsgDao.deleteAll();
        }
    }

    @OnClick({R.id.text_addMsg, R.id.bt_next, R.id.tv_noNext, R.id.bt_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_addMsg:
                // A new entry is opened with flag ""; in server mode it gets "server_add" plus the
                // record id instead.
                Intent intent = new Intent(this, SuspiciousCarMsgDetailsActivity.class);
                intent.putExtra("flag", "");
                if (("update_update_message").equals(flag)) {
                    intent.putExtra("flag", "server_add");
                    intent.putExtra("id", id);
                }

                startActivity(intent);
                break;
            case R.id.bt_next:
                // The next button only warns when there are no rows and does nothing else in
                // either case.
                if (msgList == null || msgList.size() < 1) {
                    Toast.makeText(this, "请添加数据", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_noNext:
                Intent intentNo = new Intent(this, SuspiciousCarAddressActivity.class);
                intentNo.putExtra("flag", "");
                startActivity(intentNo);
                break;

            case R.id.bt_save:
                save();
                break;
        }
    }


    /**
     * In save mode this just closes the screen; in every other mode it opens the address screen
     * with flag "".
     */
    private void save() {
        if (("save_update_message").equals(flag)) {
            finish();
        } else {
            Intent intent = new Intent(this, SuspiciousCarAddressActivity.class);
            intent.putExtra("flag", "");
            startActivity(intent);
        }

    }


    /**
     * The details screen gets the row position and that row's serverId; in server mode the flag
     * becomes "server_update" and the record id is added.
     */
    private void updateInvolved(int position) {
        Intent intent = new Intent(this, SuspiciousCarMsgDetailsActivity.class);
        intent.putExtra("flag", "update");
        if (("update_update_message").equals(flag)) {
            intent.putExtra("flag", "server_update");
            intent.putExtra("id", id);
        }
        intent.putExtra("index", position);
        intent.putExtra("serverId", msgList.get(position).getServerId());
        startActivity(intent);
    }

    /**
     * Delivered on the main thread, so finish() can be called directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(EventMsg msg) {
        if (msg != null && msg.getMsg().equals("1")) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * The server list replaces the whole local table, and msgList is then reloaded from the table,
     * so the screen shows the stored rows; a null or empty list leaves both the table and the
     * screen empty.
     */
    @Override
    public void getListSuccess(List<InvolvedMsg> list) {
        msgList.clear();
        involvedMsgDao.deleteAll();
        if (list != null && list.size() > 0) {
            for (InvolvedMsg entry : list) {
                involvedMsgDao.insert(entry);
            }
        }
        msgList.addAll(involvedMsgDao.loadAll());
        involvedMsgAdapter.notifyDataSetChanged();
    }

    @Override
    public void addInvolvedSuccess() {

    }

    @Override
    public void updateInvolvedSuccess() {

    }

    @Override
    public void deleteInvolvedSuccess() {

    }

    /**
     * Only the message is shown; the code is ignored.
     */
    @Override
    public void codeMessage(String code, String message) {
        T.showShort(mContext, message);
    }

    /**
     * showsLoading opens the progress dialog, and both successLoading and failLoading close it.
     */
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
        T.showShort(mContext, msg);
    }
}
