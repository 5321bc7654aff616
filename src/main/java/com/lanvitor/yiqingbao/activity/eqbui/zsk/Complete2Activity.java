/*
 * Shows the success screen after a submission and picks the next screen. It reads the flow name
 * from the "flag" intent extra and the isSupportCheck boolean from the "eqb" preferences, and uses
 * them to set the button text. On a button press it either opens SelectXinBanTypeActivity (a known
 * flow with support check on) or wipes "eqb", raises Constant.isClear and opens XinBanTabActivity
 * marked "complete". An intent extra "certifySend" carrying that same value overrides both texts.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.Constant;
import com.lanvitor.yiqingbao.activity.eqbui.ui.SelectXinBanTypeActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XinBanTabActivity;

public class Complete2Activity extends AppCompatActivity {


    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.tv_success)
    TextView btSuccess;
    private SharedPreferences mSharedPreference;
    private SharedPreferences.Editor mEditor;
    private Intent mIntent;
    private String mFlag = "";
    private boolean isSupportCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete2);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);
        initParams();
        initView();
    }

    private void initView() {
        // Example: flag "yanxu" with isSupportCheck true gives the on-site check text. Flag "" or
        // isSupportCheck false gives the plain "提交成功".
        if (!"".equals(mFlag) && isSupportCheck ) {
            btNext.setText("提交成功，进行实地核查");
        } else {
            btNext.setText("提交成功");
        }
        // Checked last, so it overrides whichever button text was set above.
        if ("certifySend".equals(getIntent().getStringExtra("certifySend"))){
            btSuccess.setText("证件已送达");
            btNext.setText("我已知道，完成操作");
        }
    }

    private void initParams() {
        mSharedPreference = getSharedPreferences("eqb", MODE_PRIVATE);
        mEditor = mSharedPreference.edit();
        mIntent = getIntent();
        mFlag = mIntent.getStringExtra("flag");
        // Defaults to false when the key was never written.
        isSupportCheck = mSharedPreference.getBoolean("isSupportCheck",false);
    }

    /**
     * Removes every key in "eqb", including isSupportCheck. commit() writes synchronously, so the
     * store is already empty when the next activity is started.
     */
    private void clearShare() {
        SharedPreferences.Editor share = getSharedPreferences("eqb", MODE_PRIVATE).edit();
        share.clear();
        share.commit();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Bound by Complete2Activity_ViewBinding. "xinban", "yanxu" and "biangeng" branch on
     * isSupportCheck; any other flag goes straight to the default path.
     */
    @OnClick(R.id.bt_next)
    public void viewClick() {
        switch (mFlag) {
            case "xinban":
                handleXinbanType();
                break;
            case "yanxu":
                handleYanxuType();
                break;
            case "biangeng":
                handleBiangengType();
                break;
            default:
                handleDefaultType();
                break;
        }
    }

    /**
     * With support check on, this moves to SelectXinBanTypeActivity without clearing "eqb", so the
     * stored values carry into the next step. Otherwise it behaves like an unknown flag.
     */
    private void handleBiangengType() {
        if (isSupportCheck) {
            startActivity(new Intent(this, SelectXinBanTypeActivity.class));
            finish();
        } else {
            handleDefaultType();
        }
    }

    private void handleYanxuType() {
        if (isSupportCheck) {
            startActivity(new Intent(this, SelectXinBanTypeActivity.class));
            finish();
        } else {
            handleDefaultType();
        }
    }

    private void handleXinbanType() {
        if (isSupportCheck) {
            startActivity(new Intent(this, SelectXinBanTypeActivity.class));
            finish();
        } else {
            handleDefaultType();
        }
    }

    /**
     * Sets the static Constant.isClear before starting XinBanTabActivity, and the "complete" extra
     * marks the arrival from this screen. finish() removes this screen, so back does not return to
     * it.
     */
    private void handleDefaultType() {
        clearShare();
        Constant.isClear = true;
        Intent intent = new Intent(this, XinBanTabActivity.class);
        intent.putExtra("complete","complete");
        startActivity(intent);
        finish();
    }
}
