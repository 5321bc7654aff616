/*
 * Collects the gather address for the local Susperson draft and keeps the phone's latitude and
 * longitude on it while the screen is visible. Location fixes only update the draft in memory;
 * they reach the database when the next button writes the whole row with insertOrReplace. The
 * screen needs the draft row to exist already, and it closes on EventMsg "1".
 */
package com.obvovel.susperson.susperson_address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.Susperson;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspersonDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
import com.lanvitor.yiqingbao.activity.location.LocationService;
import com.obvovel.susperson.susperson_query_message.SuspersonQueryMessageActivity;
import com.util.BaseActivity;
import com.util.EventMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 采集地点：填写后连同手机定位的经纬度存入草稿，进入信息确认。
 */
public class SuspersonAddressActivity extends BaseActivity {
    private EditText etAddress;
    private SuspersonDao suspersonDao;
    private Susperson susperson;
    private LocationService locationService;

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
                // Because of trimming, an address of only spaces counts as empty and is rejected.
                String address = etAddress.getText().toString().trim();
                if ("".equals(address)) {
                    T.showShort(SuspersonAddressActivity.this, "请输入采集地点");
                    return;
                }
                susperson.setGatherAddress(address);
                // insertOrReplace on the draft's id overwrites the single draft row and stores the
                // address and coordinates together.
                suspersonDao.insertOrReplace(susperson);
                startActivity(new Intent(SuspersonAddressActivity.this, SuspersonQueryMessageActivity.class));
            }
        });
    }

    @Override
    protected void initData() {
        suspersonDao = GreenDaoManager.getInstance().getSession().getSuspersonDao();
        // This takes the first stored row; an empty table throws here, so an earlier step must
        // have saved the draft.
        susperson = suspersonDao.queryBuilder().list().get(0);
        etAddress.setText(susperson.getGatherAddress());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new location client is created on every start and stopped in onStop, so updates arrive
        // only while the screen is visible.
        locationService = new LocationService(this);
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    @Override
    protected void onStop() {
        locationService.unregisterListener(mListener);
        locationService.stop();
        super.onStop();
    }

    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes of the server-error type are ignored, which keeps the last good coordinates;
            // values are stored as strings.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                susperson.setLatitude(location.getLatitude() + "");
                susperson.setLongitude(location.getLongitude() + "");
            }
        }
    };

    /**
     * EventMsg "1" ends this screen along with the other capture screens.
     */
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
