/*
 * Same location screen, but a confirmed location outside ADDTYPE opens XinbanCompleteActivity,
 * posts EventModel(1) on the default EventBus and closes this screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;

import com.example.zsk.myapplication.model.EventModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 任务中的新办店铺位置：ADDTYPE 时同 XinBanMapAddressActivity 返回调用页，否则位置确认后办结
 */
public class XinBanMapAddressActivity01 extends XinBanMapAddressActivity {
    @Override
    protected void next() {
        startActivity(new Intent(this, XinbanCompleteActivity.class));
        EventBus.getDefault().post(new EventModel(1));
        finish();
    }
}
