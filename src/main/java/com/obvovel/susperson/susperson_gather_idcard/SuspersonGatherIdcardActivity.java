/*
 * Shows the ID-card details of a single locally stored person for editing, and saves them back to
 * the greenDAO table before moving on. The "flag" extra chooses the mode: "update" or "updateWeb"
 * hides the skip link and is forwarded to the photo and next screens, while any other value keeps
 * skip visible and leaves this screen open after next. The record is the first row of
 * SuspersonDao, or a fresh one with id 1 when the table is empty, and insertOrReplace writes it
 * back under that id. An EventBus message "1" closes the screen; registration in initView pairs
 * with unregistration in onDestroy.
 */
package com.obvovel.susperson.susperson_gather_idcard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvovel.susperson.susperson_add_idcard.SuspersonAddIdcardActivity;
import com.obvovel.susperson.susperson_add_person.SuspersonAddPersonActivity;
import com.obvovel.susperson.susperson_address.SuspersonAddressActivity;
import com.bumptech.glide.Glide;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Susperson;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspersonDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.util.BaseActivity;
import com.util.EventMsg;
import com.wheel.view.BirthDateDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SuspersonGatherIdcardActivity extends BaseActivity {

    @BindView(R.id.iv_frond_picture)
    ImageView ivFrondPicture;
    @BindView(R.id.v_zm_view)
    View vZmView;
    @BindView(R.id.iv_back_picture)
    ImageView ivBackPicture;
    @BindView(R.id.v_bm_view)
    View vBmView;
    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.tv_xingbie)
    EditText tvXingbie;
    @BindView(R.id.tv_mingzu)
    EditText tvMingzu;
    @BindView(R.id.tv_idnumber)
    EditText tvIdnumber;
    @BindView(R.id.tv_address)
    EditText tvAddress;
    @BindView(R.id.tv_singdepartment)
    EditText tvSingdepartment;
    @BindView(R.id.tv_birthdata)
    TextView tvBirthdata;
    @BindView(R.id.ll_front)
    LinearLayout llFront;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.bt_update)
    Button btUpdate;
    /**
     * Set by the front or back tap and passed on as the "idcardType" extra.
     */
    private String idcardType;
    /**
     * Holds every row read in initgreenDao; only the first one is used.
     */
    private List<Susperson> suspeoplist = new ArrayList<>();
    /**
     * Null until initgreenDao runs, so initData must call that method before it reads any field of
     * the record.
     */
    private Susperson susperson;
    /**
     * Null when the intent has no "flag" extra; every comparison puts the literal first, so null
     * falls to the default mode.
     */
    private String flag = "";
    DaoSession daoSession;
    private SuspersonDao suspersonDao;

    @Override
    protected void initView() {
        toolBarName = "采集身份证号后";
        toolBarLeftState = "V";
        // Registered here and unregistered in onDestroy, so getMsg receives events only while this
        // screen exists.
        EventBus.getDefault().register(this);
        flag = getIntent().getStringExtra("flag");
    }

    @Override
    protected void initData() {
        // Both edit modes show the same buttons. Only tvSkip differs from the default mode, and
        // btUpdate is hidden in both.
        if ("update".equals(flag) || "updateWeb".equals(flag)) {
            tvSkip.setVisibility(View.GONE);
            btNext.setVisibility(View.VISIBLE);
            btUpdate.setVisibility(View.GONE);
        } else {
            tvSkip.setVisibility(View.VISIBLE);
            btNext.setVisibility(View.VISIBLE);
            btUpdate.setVisibility(View.GONE);
        }
        // Must run before the lines below, which read susperson.
        initgreenDao();
        // An empty path means no photo is stored, and the image is loaded only when a path is
        // present.
        if (!"".equals(susperson.getFrontPath())) {
            Glide.with(this).load(susperson.getFrontPath()).into(ivFrondPicture);
        }
        if (!"".equals(susperson.getBackPath())) {
            Glide.with(this).load(susperson.getBackPath()).into(ivBackPicture);
        }
        tvName.setText(susperson.getName());
        tvXingbie.setText(susperson.getSex());
        tvMingzu.setText(susperson.getMinzu());
        tvBirthdata.setText(susperson.getBirthday());
        tvIdnumber.setText(susperson.getIdCard());
        tvAddress.setText(susperson.getHomeAddress());
        tvSingdepartment.setText(susperson.getSingdepartment());

        llFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The front tap always sends a flag: "updateWeb" in that mode, and "update"
                // otherwise, including the default mode.
                idcardType = "IDCardFront";
                Intent idcar = new Intent(SuspersonGatherIdcardActivity.this, SuspersonAddIdcardActivity.class);
                idcar.putExtra("idcardType", idcardType);
                idcar.putExtra("flag", "update");
                if ("updateWeb".equals(flag)) {
                    idcar.putExtra("flag", "updateWeb");
                }
                startActivity(idcar);
            }
        });
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back tap forwards the flag only in the two edit modes; in the default mode
                // no flag extra is sent.
                idcardType = "IDCardBack";
                Intent idcar = new Intent(SuspersonGatherIdcardActivity.this, SuspersonAddIdcardActivity.class);
                idcar.putExtra("idcardType", idcardType);
                if ("updateWeb".equals(flag)) {
                    idcar.putExtra("flag", "updateWeb");
                } else if ("update".equals(flag)) {
                    idcar.putExtra("flag", "update");
                }
                startActivity(idcar);
            }
        });

    }

    /**
     * Reads the whole table and takes the first row. With an empty table a new record with id 1 is
     * made in memory, and it is saved only when next() or setSharedValue() runs insertOrReplace.
     */
    private void initgreenDao() {
        daoSession = GreenDaoManager.getInstance().getSession();
        suspersonDao = daoSession.getSuspersonDao();
        suspeoplist = suspersonDao.queryBuilder().list();
        if (suspeoplist.size() > 0) {
            susperson = suspeoplist.get(0);
        } else {
            susperson = new Susperson();
            susperson.setId(1l);
        }
    }

    @Override
    protected int setLayoutContent(Bundle state) {
        return R.layout.activity_gather_susperson_idcard;
    }


    @OnClick({R.id.tv_skip, R.id.bt_next, R.id.bt_update})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_skip:
                showSkipPromitDialog();
                break;
            case R.id.bt_next:
                next();
                break;
            // btUpdate runs the same save as btNext, although initData keeps it hidden.
            case R.id.bt_update:
                next();
                break;
        }
    }

    private void showSkipPromitDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要放弃已采集的信息吗？")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Clears and saves the record before leaving, so the stored row no
                                // longer holds the collected card data when the address screen
                                // opens.
                                setSharedValue();
                                Intent intent = new Intent(SuspersonGatherIdcardActivity.this, SuspersonAddressActivity.class);
                                startActivity(intent);
                            }
                        }).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * 下一步
     */
    private void next() {
        // Each text is trimmed before it is copied into the record, so a blank field stores "".
        susperson.setName(tvName.getText().toString().trim());
        susperson.setSex(tvXingbie.getText().toString().trim());
        susperson.setMinzu(tvMingzu.getText().toString().trim());
        susperson.setBirthday(tvBirthdata.getText().toString().trim());
        susperson.setIdCard(tvIdnumber.getText().toString().trim());
        susperson.setHomeAddress(tvAddress.getText().toString().trim());
        susperson.setSingdepartment(tvSingdepartment.getText().toString().trim());
        // Replaces the row with the same id, so repeated next taps update one record rather than
        // adding rows.
        suspersonDao.insertOrReplace(susperson);
        Intent intent = new Intent(this, SuspersonAddPersonActivity.class);
        // In both edit modes this screen finishes after starting the next one; in the default mode
        // it stays on the back stack.
        if ("updateWeb".equals(flag)) {
            intent.putExtra("flag", "updateWeb");
            startActivity(intent);
            finish();
        } else if ("update".equals(flag)) {
            intent.putExtra("flag", "update");
            startActivity(intent);
            finish();
        } else {
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_birthdata)
    public void takePicturtv_message_birthdataeFroFrond() {
        getDate("start");
    }


    /**
     * Sizes the picker to the screen and seeds it with today's year, month and day, taken from
     * DateUtils.dayDate split on "-". The chosen date is written back as year-month-day.
     */
    public void getDate(String message) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        int[] YMDArray = getYMDArray(DateUtils.dayDate(), "-");
        BirthDateDialog migrantAddressSetDialog = new BirthDateDialog(this, new BirthDateDialog.PriorityListener() {
            public void refreshPriorityUI(String year, String month, String day, String hour, String minute) {
                tvBirthdata.setText(year + "-" + month + "-" + day);

            }
        }, YMDArray[0], YMDArray[1], YMDArray[2], 23, 59, 59, width, height, "选择时间");
        Window window = migrantAddressSetDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        migrantAddressSetDialog.setCancelable(true);
        migrantAddressSetDialog.show();
    }


    /**
     * Splits date on the split pattern and parses each piece into a five-slot array, and unused
     * slots stay 0. Null or empty input returns all zeros. For example, "7-8-9" with "-" gives {7,
     * 8, 9, 0, 0}. A non-numeric piece throws NumberFormatException.
     */
    public static int[] getYMDArray(String date, String split) {
        int[] yMDArray = {0, 0, 0, 0, 0};
        if (date != null && date.length() > 0) {
            String[] YMDStringArray = date.split(split);
            int int1 = 0;
            for (String str : YMDStringArray) {
                yMDArray[int1++] = Integer.valueOf(str);
            }
        }
        return yMDArray;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(EventMsg msg) {
        // Any message other than "1" is ignored.
        if (msg != null) {
            if (msg.getMsg().equals("1")) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 清空已采集的信息并保存
     */
    private void setSharedValue() {
        // The idCard value and the head path are not among the fields reset here, so they stay in
        // the saved row.
        susperson.setFrontPath("");
        susperson.setName("");
        susperson.setBackPath("");
        susperson.setCarId("");
        susperson.setSex("");
        susperson.setMinzu("");
        susperson.setBirthday("");
        susperson.setHomeAddress("");
        susperson.setSingdepartment("");
        susperson.setEffectiveDate("");
        suspersonDao.insertOrReplace(susperson);
    }

}
