/*
 * Lets the user turn three optional services (sign, doc and check) on or off, then opens the next
 * screen for the business flow named by the "type" extra. onCreate binds the views, registers on
 * the EventBus, normalises the type in initParams and then wires the listeners in
 * initClickListener. initClickListener must run after initParams, because it reads
 * mSharedPreferences. Each option's state is kept in three places, and the handle*Click methods
 * keep them in step: a boolean field, a CheckBox and a preference in the "eqb" file. The next
 * button routes by mType: the doc option is checked before sign, and with neither set a
 * type-specific detail screen opens.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.zsk.myapplication.model.EventModel;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.BianGengMessageDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.BuBanMessageDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.HuiFUMessageDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.TingYeMessageDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.XieYeMessageDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceSelectActivity extends AppCompatActivity {
    @BindView(R.id.cb_sign)
    CheckBox cbSign;
    @BindView(R.id.ll_sign)
    LinearLayout llSign;
    @BindView(R.id.cb_doc)
    CheckBox cbDoc;
    @BindView(R.id.ll_doc)
    LinearLayout llDoc;
    @BindView(R.id.cb_check)
    CheckBox cbCheck;
    @BindView(R.id.ll_check)
    LinearLayout llCheck;
    @BindView(R.id.layout_check)
    LinearLayout layoutCheck;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Current option state, written only by the handle*Click methods; the start* methods read the
     * sign and doc values when the next button is pressed.
     */
    private boolean isSupportSign = false;
    private boolean isSupportDoc = false;
    private boolean isSupportCheck = false;
    /**
     * Business type taken from the "type" extra; after initParams maps the numeric codes to names,
     * handleActionByType switches on it.
     */
    private String mType;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_select);
        ButterKnife.bind(this);
        // Registered so that a posted EventModel can close this screen through
        // destoryServiceSelectActivity; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayShowCustomEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        // initParams must come first because it creates mSharedPreferences, which
        // initClickListener reads to restore the saved options.
        initParams();
        initClickListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryServiceSelectActivity(EventModel event) {
        // Any event whose type is non-zero finishes this screen, so type 1 closes it while type 0
        // leaves it open.
        if (0 != event.getType()) {
            finish();
        }
    }

    private void initClickListener() {
        // A row tap toggles based on the field, not the CheckBox. setChecked then fires
        // checkedChangeListener, which calls the same handler again with the same value. The
        // preference is therefore committed twice but ends up consistent.
        llDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSupportDoc) {
                    handleDocClick(false);
                    cbDoc.setChecked(false);
                } else {
                    handleDocClick(true);
                    cbDoc.setChecked(true);
                }
            }
        });
        llSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSupportSign) {
                    handleSignClick(false);
                    cbSign.setChecked(false);
                } else {
                    handleSignClick(true);
                    cbSign.setChecked(true);
                }
            }
        });
        llCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSupportCheck) {
                    handleCheckClick(false);
                    cbCheck.setChecked(false);
                } else {
                    handleCheckClick(true);
                    cbCheck.setChecked(true);
                }
            }
        });
        // Listeners are attached before the saved state is restored. Restoring a true value
        // therefore runs the handler, which sets the field, the preference and the row background.
        // Restoring false on a box that is already unchecked changes nothing and fires no
        // callback.
        cbSign.setOnCheckedChangeListener(checkedChangeListener);
        cbDoc.setOnCheckedChangeListener(checkedChangeListener);
        cbCheck.setOnCheckedChangeListener(checkedChangeListener);
        btnNext.setOnClickListener(clickListener);
        //每次进页面的时候，根据之前的保存恢复各选项的勾选状态
        cbSign.setChecked(mSharedPreferences.getBoolean("isSupportSign",false));
        cbDoc.setChecked(mSharedPreferences.getBoolean("isSupportDoc",false));
        cbCheck.setChecked(mSharedPreferences.getBoolean("isSupportCheck",false));
    }

    private void initParams() {
        // Private preference file holding all three options; the editor is kept so the handlers
        // can commit through it.
        mSharedPreferences = getSharedPreferences("eqb",MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();//获取编辑器
        mType = getIntent().getStringExtra("type");
        // For "xieye", "tingye" and "buban" the whole check-option block is hidden; the saved
        // check state is still restored into the hidden box.
        if (mType != null &&("xieye".equals(mType) || "tingye".equals(mType) || "buban".equals(mType))) {
            layoutCheck.setVisibility(View.GONE);
        }
        // The numeric codes are mapped after the hide test, so "6", "5" and "0" never hide the
        // block. For example, type "5" becomes "biangeng" and routes to startViewBiangeng.
        if ("6".equals(mType))
            mType = "yanxu";
        if ("5".equals(mType))
            mType = "biangeng";
        if ("0".equals(mType))
            mType = "xinban";
        MLog.i("mType","mType----" + mType);
    }

    /**
     * One listener shared by the three CheckBoxes. It dispatches on the view id, so tapping the
     * box itself updates the field, the preference and the row background just as tapping the row
     * does.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.cb_sign:
                   handleSignClick(isChecked);
                    break;
                case R.id.cb_doc:
                    handleDocClick(isChecked);
                    break;
                case R.id.cb_check:
                    handleCheckClick(isChecked);
                    break;
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleActionByType();
        }
    };

    private void handleActionByType() {
        // A type that matches no case falls to default, and the next button then does nothing.
        switch (mType) {
            case "xinban":
                startViewToXinBan();
                break;
            case "yanxu":
                startViewToYanxu();
                break;
            case "biangeng":
                startViewBiangeng();
                break;
            case "xieye":
                startViewToXieYe();
                break;
            case "tingye":
                startViewToTingYe();
                break;
            case "buban":
                startViewToBuBan();
                break;
            case "huifuyingye":
                startViewToHuiFuYingye();
                break;
            default:
                break;
        }
    }

    /**
     * Doc is tested before sign, so with both options checked the upload screen opens; the "flag"
     * extra is the same on every branch.
     */
    private void startViewBiangeng() {
        Intent intent = new Intent();
        if (isSupportDoc) {
            intent.setClass(this, UploadAssistDocActivity.class);

        } else if (isSupportSign) {
            intent.setClass(this, CertificateSignActivity.class);
        } else {
            intent.setClass(ServiceSelectActivity.this, BianGengMessageDetailActivity.class);
        }
        intent.putExtra("flag", "biangeng");
        startActivity(intent);
    }

    private void startViewToYanxu() {
        Intent intent = new Intent();
        if (isSupportDoc) {
            intent.setClass(this, UploadAssistDocActivity.class);
        } else if (isSupportSign) {
            intent.setClass(this, CertificateSignActivity.class);
        } else {
            intent.setClass(ServiceSelectActivity.this, YanXuShopMessageDetailActivity.class);
        }
        intent.putExtra("flag", "yanxu");
        startActivity(intent);
    }

    private void startViewToXinBan() {
        Intent intent = new Intent();
        if (isSupportDoc) {
            intent.setClass(this, UploadAssistDocActivity.class);
        } else if (isSupportSign) {
            // Here the sign branch opens the same detail screen as the no-option branch, and every
            // branch also carries way="3".
            intent.setClass(this, XinBanShopMessageDetailActivity.class);
        } else {
            intent.setClass(ServiceSelectActivity.this, XinBanShopMessageDetailActivity.class);
        }
        intent.putExtra("way","3");
        intent.putExtra("flag", "xinban");
        startActivity(intent);
    }



    /**
     * The flag differs by branch: both option screens get the type name, while the detail screen
     * gets "4".
     */
    private void startViewToBuBan() {
        Intent intent = new Intent();
        if (isSupportDoc) {
            intent.setClass(this, UploadAssistDocActivity.class);
            intent.putExtra("flag", "buban");
        } else if (isSupportSign) {
            intent.setClass(this, CertificateSignActivity.class);
            intent.putExtra("flag", "buban");
        } else {
            intent.setClass(ServiceSelectActivity.this, BuBanMessageDetailActivity.class);
            intent.putExtra("flag", "4");
        }
        startActivity(intent);
    }

    private void startViewToTingYe() {
        Intent intent = new Intent();
        if (isSupportDoc) {
            intent.setClass(this, UploadAssistDocActivity.class);
            intent.putExtra("flag", "tingye");
        } else if (isSupportSign) {
            intent.setClass(this, CertificateSignActivity.class);
            intent.putExtra("flag", "tingye");
        } else {
            // The detail screen receives "1" rather than the type name.
            intent.setClass(ServiceSelectActivity.this, TingYeMessageDetailActivity.class);
            intent.putExtra("flag", "1");
        }
        startActivity(intent);
    }

    private void startViewToXieYe() {
        Intent intent = new Intent();
        if (isSupportDoc) {
            intent.setClass(this, UploadAssistDocActivity.class);
            intent.putExtra("flag", "xieye");
        } else if (isSupportSign) {
            intent.setClass(this, CertificateSignActivity.class);
            intent.putExtra("flag", "xieye");
        } else {
            // The detail screen receives "2" rather than the type name.
            intent.setClass(ServiceSelectActivity.this, XieYeMessageDetailActivity.class);
            intent.putExtra("flag", "2");
        }
        startActivity(intent);
    }

    private void startViewToHuiFuYingye() {

        Intent intent = new Intent();
        if (isSupportDoc) {
            intent.setClass(this, UploadAssistDocActivity.class);
            intent.putExtra("flag", "huifuyingye");
        } else if (isSupportSign) {
            intent.setClass(this, CertificateSignActivity.class);
            intent.putExtra("flag", "huifuyingye");
        } else {
            // The detail screen receives "3" rather than the type name.
            intent.setClass(ServiceSelectActivity.this, HuiFUMessageDetailActivity.class);
            intent.putExtra("flag", "3");
        }
        startActivity(intent);
    }


    /**
     * Updates one option in a single place: the field, the committed preference, and the row
     * background (xukezheng_circle when on, xukezheng_circle3 when off). commit writes
     * synchronously, so the value is stored before the method returns.
     */
    private void handleSignClick(boolean isChecked) {
        isSupportSign = isChecked;
        mEditor.putBoolean("isSupportSign",isSupportSign);//存入sign选项的勾选状态
        mEditor.commit();
        llSign.setBackgroundResource(isChecked ? R.drawable.xukezheng_circle : R.drawable.xukezheng_circle3);
    }

    /**
     * Same pattern as handleSignClick, for the doc option; this field decides whether the upload
     * screen comes next.
     */
    private void handleDocClick(boolean isChecked) {
        isSupportDoc = isChecked;
        mEditor.putBoolean("isSupportDoc",isSupportDoc);//存入doc选项的勾选状态
        mEditor.commit();
        llDoc.setBackgroundResource(isChecked ? R.drawable.xukezheng_circle : R.drawable.xukezheng_circle3);
    }

    /**
     * Same pattern, for the check option; its state is saved and restored even while its row is
     * hidden.
     */
    private void handleCheckClick(boolean isChecked) {
        isSupportCheck = isChecked;
        mEditor.putBoolean("isSupportCheck",isSupportCheck);//存入check选项的勾选状态
        mEditor.commit();
        llCheck.setBackgroundResource(isChecked ? R.drawable.xukezheng_circle : R.drawable.xukezheng_circle3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate simply closes this screen.
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
