/*
 * Shows a read-only detail screen for one record. onCreate inflates the layout, binds twelve
 * TextViews through ButterKnife and turns on the action bar's up arrow. It then copies string
 * extras from the launching Intent into those views. Tapping the up arrow finishes the activity;
 * no other state is kept.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;

public class ZhongDianRenYuanDetailActivity extends AppCompatActivity {

    @BindView(R.id.zhongdianrenyuan_user)
    TextView zhongdianrenyuanUser;
    @BindView(R.id.zhongdianrenyuan_sex)
    TextView zhongdianrenyuanSex;
    @BindView(R.id.zhongdianrenyuan_national)
    TextView zhongdianrenyuanNational;
    @BindView(R.id.zhongdianrenyuan_idcard)
    TextView zhongdianrenyuanIdcard;
    @BindView(R.id.zhongdianrenyuan_relat)
    TextView zhongdianrenyuanRelat;
    @BindView(R.id.zhongdianrenyuan_door_num)
    TextView zhongdianrenyuanDoorNum;
    @BindView(R.id.zhongdianrenyuan_address)
    TextView zhongdianrenyuanAddress;
    @BindView(R.id.zhongdianrenyuan_areas)
    TextView zhongdianrenyuanAreas;
    @BindView(R.id.zhongdianrenyuan_source_person)
    TextView zhongdianrenyuanSourcePerson;
    @BindView(R.id.zhongdianrenyuan_source_province)
    TextView zhongdianrenyuanSourceProvince;
    @BindView(R.id.zhongdianrenyuan_source_department)
    TextView zhongdianrenyuanSourceDepartment;
    @BindView(R.id.zhongdianrenyuan_addtime)
    TextView zhongdianrenyuanAddtime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhong_dian_ren_yuan_detail);
        // Binding must follow setContentView so that the views with these ids exist; until it
        // runs, every annotated field is null.
        ButterKnife.bind(this);

        // Home-as-up shows an up arrow, and taps on it arrive in onOptionsItemSelected as
        // android.R.id.home. The calls below assume the theme provides an action bar.
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayShowCustomEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(true);//返回加粗箭头
        /**
         * 拿到上一个页面传递的值，并显示于控件
         * */
        Intent intent = getIntent();
        // Each value is read by key and trimmed of surrounding whitespace. getStringExtra returns
        // null for an absent key, so the caller must supply every key read here.
        zhongdianrenyuanUser.setText(intent.getStringExtra("user").toString().trim());
        zhongdianrenyuanSex.setText(intent.getStringExtra("sex").toString().trim());
        zhongdianrenyuanNational.setText(intent.getStringExtra("national").toString().trim());
        zhongdianrenyuanIdcard.setText(intent.getStringExtra("idcard").toString().trim());
        zhongdianrenyuanRelat.setText(intent.getStringExtra("relat").toString().trim());
        zhongdianrenyuanDoorNum.setText(intent.getStringExtra("door_num").toString().trim());
        zhongdianrenyuanAddress.setText(intent.getStringExtra("address").toString().trim());
        zhongdianrenyuanAreas.setText(intent.getStringExtra("areas").toString().trim());
        zhongdianrenyuanSourcePerson.setText(intent.getStringExtra("source_person").toString().trim());
        // Province, city and area are joined with no separator into one view, so "A", "B" and "C"
        // show as "ABC".
        zhongdianrenyuanSourceProvince.setText(intent.getStringExtra("source_province").toString().trim()
                +intent.getStringExtra("source_city").toString().trim()
                +intent.getStringExtra("source_area").toString().trim());
        zhongdianrenyuanSourceDepartment.setText(intent.getStringExtra("source_department").toString().trim());
        // addtime arrives as a decimal string of seconds, and multiplying by 1000 gives the
        // milliseconds passed to DateUtils.todayDate, so "60" becomes 60000. Text that is not a
        // number throws NumberFormatException.
        zhongdianrenyuanAddtime.setText(DateUtils.todayDate(Long.parseLong(intent.getStringExtra("addtime").toString().trim())*1000));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here: it closes the screen and returns true to mark the
        // event consumed. Other items go to the superclass, and its result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
