/*
 * Edits one involved message in one of four modes chosen by the flag extra. Local modes save to or
 * delete from the InvolvedMsg table through the DAO and close at once. Server modes send the
 * change through the presenter and close only when the matching success callback arrives. initView
 * must run before initData, which needs the text field, and onClick relies on initData having set
 * msg.
 */
package com.obvovel.suscar.carinvolved;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.InvolvedMsg;
import com.lanvitor.yiqingbao.activity.eqbui.model.InvolvedMsgDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
import com.util.BaseActivity;
import com.util.LoadPD;

import java.util.List;

/**
 * 一条涉案信息。flag ""：草稿中新增；"update"：修改草稿第 index 条；"server_add" / "server_update"：
 * 新增、修改服务器上车辆（"id"）的涉案信息（"serverId"）。
 */
public class SuspiciousCarMsgDetailsActivity extends BaseActivity implements SuspiciousCarMsgContract.View, View.OnClickListener {
    private SuspiciousCarMsgPresenter presenter;
    private InvolvedMsgDao involvedMsgDao;
    private InvolvedMsg msg;
    private EditText etInfo;
    private String flag;
    private String id;

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_suspicious_car_msg_details;
    }

    @Override
    protected void initView() {
        toolBarName = "涉案信息";
        toolBarLeftState = "V";
        // flag and id may be absent. A null flag takes the local-add path everywhere below.
        flag = getIntent().getStringExtra("flag");
        id = getIntent().getStringExtra("id");
        presenter = new SuspiciousCarMsgPresenter(this, this);
        etInfo = (EditText) findViewById(R.id.et_info);
        findViewById(R.id.bt_save).setOnClickListener(this);
        findViewById(R.id.bt_delete).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        involvedMsgDao = GreenDaoManager.getInstance().getSession().getInvolvedMsgDao();
        if ("update".equals(flag) || "server_update".equals(flag)) {
            // Both update modes read the message from the local table by position. Index 2 picks
            // the third row of loadAll, and a missing index extra means 0. An index past the end
            // throws IndexOutOfBoundsException.
            List<InvolvedMsg> list = involvedMsgDao.loadAll();
            msg = list.get(getIntent().getIntExtra("index", 0));
            etInfo.setText(msg.getCase_info());
        } else {
            // A new message has a null key, and the delete button is hidden because there is
            // nothing to remove yet.
            msg = new InvolvedMsg(null, "", "", "", "");
            findViewById(R.id.bt_delete).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Any flag starting with server counts as a server mode; a null flag counts as local.
        boolean server = flag != null && flag.startsWith("server");
        if (v.getId() == R.id.bt_delete) {
            if (server) {
                presenter.deleteInvolved(this, msg.getServerId(), id);
            } else {
                // A local delete removes the row and closes at once, whereas the server path waits
                // for deleteInvolvedSuccess.
                involvedMsgDao.delete(msg);
                finish();
            }
            return;
        }
        // Input is trimmed first, so text of only spaces counts as empty and nothing is saved.
        String info = etInfo.getText().toString().trim();
        if ("".equals(info)) {
            T.showShort(this, "请输入涉案信息");
            return;
        }
        msg.setCase_info(info);
        if ("server_add".equals(flag)) {
            presenter.addInvolved(this, id, msg);
        } else if ("server_update".equals(flag)) {
            presenter.updateInvolved(this, id, msg);
        } else {
            // Covers both local add and local update: a message with a key replaces that row, and
            // one without a key is inserted.
            involvedMsgDao.insertOrReplace(msg);
            finish();
        }
    }

    /**
     * List results are not used on this screen.
     */
    @Override
    public void getListSuccess(List<InvolvedMsg> list) {
    }

    @Override
    public void addInvolvedSuccess() {
        finish();
    }

    @Override
    public void updateInvolvedSuccess() {
        finish();
    }

    @Override
    public void deleteInvolvedSuccess() {
        finish();
    }

    @Override
    public void codeMessage(String code, String message) {
        T.showShort(this, message);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }
}
