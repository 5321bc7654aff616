/*
 * Shows a chooser after a scan, titled with the carrier from the first stored task record and the
 * scanned number passed in as rawResult. Each of the four panels opens one of the DanHao01 to
 * DanHao04 activities, and only the first forwards the scanned number. Creating the screen also
 * empties the "miandan" preferences. When it resumes while the shared persionFlag is "true", which
 * DanHao04Activity sets after a 200 reply, the chooser closes itself, so a completed submission
 * leaves it as well.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShu;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShuDao;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/*自动上报选择单据类型*/

public class DanHaoMsgActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout button_nojuanyanbaoguo;
    private LinearLayout button_yipaisong;
    private LinearLayout button_qitaqingkuo;
    private LinearLayout button_juanyanbaoguo;

    /**
     * Editor over the "miandan" file, used only to clear it in onCreate.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;

    private LinearLayout layoutMarketFeedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_danhaomsg);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        msgShiChangCanShuDao = daoSession.getMsgShiChangCanShuDao();

        msgShiChangCanShuDaoList = msgShiChangCanShuDao.queryBuilder().list();
        // Only the first stored record's carrier is used; with none, wuliu stays empty.
        if (msgShiChangCanShuDaoList.size() > 0) {
            wuliu = msgShiChangCanShuDaoList.get(0).getWuliu();
        }
        // The launching intent must carry a "rawResult" string extra; getStringExtra returns null
        // without it, and the toString call would then throw.
        number = getIntent().getStringExtra("rawResult").toString().trim();
        // For example carrier "ABC" and number "123" give the title "ABC[123]"; with no stored
        // record it is "[123]".
        actionBar.setTitle(wuliu + "[" + number + "]");

        button_nojuanyanbaoguo =
                (LinearLayout) findViewById(R.id.button_nojuanyanbaoguo);
        button_nojuanyanbaoguo.setOnClickListener(this);
        button_yipaisong =
                (LinearLayout) findViewById(R.id.button_yipaisong);
        button_yipaisong.setOnClickListener(this);
        button_qitaqingkuo =
                (LinearLayout) findViewById(R.id.button_qitaqingkuo);
        button_qitaqingkuo.setOnClickListener(this);
        button_juanyanbaoguo =
                (LinearLayout) findViewById(R.id.button_juanyanbaoguo);
        button_juanyanbaoguo.setOnClickListener(this);


        sharedPreferences = this.getSharedPreferences("miandan", MODE_PRIVATE);
        this.editor = sharedPreferences.edit();
        // commit writes synchronously, so the preferences are empty before onCreate returns, and
        // every recreation of this screen clears them again.
        editor.clear();
        editor.commit();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Compares against the literal "true", so any other value, including null, keeps the
        // screen open.
        if ("true".equals(AppConfig.getInstance().persionFlag)) {
            this.finish();
        }
    }


    @Override
    public void onClick(View v) {
        // Ids other than the four panels fall through the switch and start nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.button_juanyanbaoguo:
                intent = new Intent(DanHaoMsgActivity.this, DanHao01Activity.class);
                // Only this option forwards the scanned number; DanHao04Activity instead reads its
                // data from the stored task record.
                intent.putExtra("rawResult", number);
                startActivity(intent);
                break;
            case R.id.button_nojuanyanbaoguo:
                intent = new Intent(DanHaoMsgActivity.this, DanHao02Activity.class);
                startActivity(intent);
                break;
            case R.id.button_yipaisong:
                intent = new Intent(DanHaoMsgActivity.this, DanHao03Activity.class);
                startActivity(intent);
                break;
            case R.id.button_qitaqingkuo:
                intent = new Intent(DanHaoMsgActivity.this, DanHao04Activity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    private List<MsgShiChangCanShu> msgShiChangCanShuDaoList = new ArrayList<>();
    private DaoSession daoSession;
    private MsgShiChangCanShuDao msgShiChangCanShuDao;
    private String wuliu = "";
    private String number = "";
}
