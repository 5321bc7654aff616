package com.obvovel.susperson.susperson_address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.Susperson;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspersonDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
import com.obvovel.susperson.susperson_query_message.SuspersonQueryMessageActivity;
import com.util.BaseActivity;
import com.util.EventMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 采集地点：填写后存入草稿，进入信息确认。
 */
public class SuspersonAddressActivity extends BaseActivity {
    private EditText etAddress;
    private SuspersonDao suspersonDao;
    private Susperson susperson;

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_susperson_address;
    }

    @Override
    protected void initView() {
        toolBarName = "采集地点";
        toolBarLeftState = "V";
        EventBus.getDefault().register(this);
        etAddress = (EditText) findViewById(R.id.et_address);
        findViewById(R.id.bt_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = etAddress.getText().toString().trim();
                if ("".equals(address)) {
                    T.showShort(SuspersonAddressActivity.this, "请输入采集地点");
                    return;
                }
                susperson.setGatherAddress(address);
                suspersonDao.insertOrReplace(susperson);
                startActivity(new Intent(SuspersonAddressActivity.this, SuspersonQueryMessageActivity.class));
            }
        });
    }

    @Override
    protected void initData() {
        suspersonDao = GreenDaoManager.getInstance().getSession().getSuspersonDao();
        susperson = suspersonDao.queryBuilder().list().get(0);
        etAddress.setText(susperson.getGatherAddress());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(EventMsg msg) {
        if ("1".equals(msg.getMsg())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
