/*
 * Edits a car's collection address, kept locally as a single draft row with key 1L. The row is
 * loaded into the text box at start and written on each save, after which the flag decides what
 * happens next. An event with message "1" closes the screen, and onDestroy unregisters from the
 * bus and destroys the presenter.
 */
package com.obvovel.suscar.caraddress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCarAddress;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCarAddressDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
import com.obvovel.suscar.cardetail.SuspiciousCarDetailsActivity;
import com.util.BaseActivity;
import com.util.EventMsg;
import com.util.LoadPD;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 可疑车辆采集地点。flag ""：存入草稿后进入确认；"save_update_message"：只改草稿；
 * "update_update_message"：修改服务器上的车辆（"id"）。
 */
public class SuspiciousCarAddressActivity extends BaseActivity implements SuspiciousCarAddressContract.View {
    private SuspiciousCarAddressPresenter presenter;
    private SuspiciousCarAddressDao addressDao;
    private EditText etAddress;
    private String flag;

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_suspicious_car_address;
    }

    @Override
    protected void initView() {
        toolBarName = "采集地点";
        toolBarLeftState = "V";
        // getMsg only receives events while this registration holds; onDestroy removes it.
        EventBus.getDefault().register(this);
        // A missing extra gives null, which falls to the last branch in save, the same as "".
        flag = getIntent().getStringExtra("flag");
        presenter = new SuspiciousCarAddressPresenter(this, this);
        etAddress = (EditText) findViewById(R.id.et_address);
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void initData() {
        addressDao = GreenDaoManager.getInstance().getSession().getSuspiciousCarAddressDao();
        // Key 1L is the only row this screen reads or writes, so an earlier draft prefills the
        // box; a null result leaves it empty.
        SuspiciousCarAddress address = addressDao.load(1L);
        if (address != null) {
            etAddress.setText(address.getAddress());
        }
    }

    private void save() {
        // The text is trimmed, so input of only spaces counts as empty and is refused.
        String text = etAddress.getText().toString().trim();
        if ("".equals(text)) {
            T.showShort(this, "请输入采集地点");
            return;
        }
        SuspiciousCarAddress address = new SuspiciousCarAddress(1L, text);
        // The draft is written locally before any branch runs, so the new address stays stored
        // even if the server update fails.
        addressDao.insertOrReplace(address);
        if ("update_update_message".equals(flag)) {
            // The screen does not close here; it closes only in onSuccess, after the server
            // accepts the address.
            presenter.updateAddress(this, getIntent().getStringExtra("id"), address);
        } else if ("save_update_message".equals(flag)) {
            finish();
        } else {
            // This path does not finish, so this screen stays beneath the details screen until an
            // event with message "1" closes it.
            Intent intent = new Intent(this, SuspiciousCarDetailsActivity.class);
            intent.putExtra("flag", "save");
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess() {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(EventMsg msg) {
        // Only the message "1" closes the screen; other messages are ignored.
        if ("1".equals(msg.getMsg())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // presenter.destroy clears its view, so a reply arriving after this no longer calls
        // onSuccess on this activity.
        presenter.destroy();
    }
}
