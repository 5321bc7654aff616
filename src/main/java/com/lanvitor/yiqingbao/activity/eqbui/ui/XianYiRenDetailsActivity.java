/*
 * Shows one person's detail record, read entirely from string extras of the launching intent into
 * thirteen text views bound by ButterKnife. Every extra is dereferenced with toString and trim, so
 * each key must be present: a missing one returns null and throws NullPointerException in
 * onCreate.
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

public class XianYiRenDetailsActivity extends AppCompatActivity {

    @BindView(R.id.xianyiren_name)
    TextView xianyirenName;
    @BindView(R.id.xianyiren_gender)
    TextView xianyirenGender;
    @BindView(R.id.xianyiren_ethnic)
    TextView xianyirenEthnic;
    @BindView(R.id.xianyiren_cardid)
    TextView xianyirenCardid;
    @BindView(R.id.xianyiren_domicile)
    TextView xianyirenDomicile;
    @BindView(R.id.xianyiren_residence)
    TextView xianyirenResidence;
    @BindView(R.id.xianyiren_tel)
    TextView xianyirenTel;
    @BindView(R.id.xianyiren_vehicle)
    TextView xianyirenVehicle;
    @BindView(R.id.xianyiren_business)
    TextView xianyirenBusiness;
    @BindView(R.id.xianyiren_data_type)
    TextView xianyirenDataType;
    @BindView(R.id.xianyiren_source_province)
    TextView xianyirenSourceProvince;
    @BindView(R.id.xianyiren_info)
    TextView xianyirenInfo;
    @BindView(R.id.xianyiren_addtime)
    TextView xianyirenAddtime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xian_yi_ren_details);
        // Must come after setContentView, so the views exist, and before any setText, because the
        // fields are null until bound.
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        Intent ren=getIntent();
        // Values are trimmed before display, so leading and trailing whitespace from the caller is
        // dropped.
        xianyirenName.setText(ren.getStringExtra("name").toString().trim());
        xianyirenGender.setText(ren.getStringExtra("gender").toString().trim());
        xianyirenEthnic.setText(ren.getStringExtra("ethnic").toString().trim());
        xianyirenCardid.setText(ren.getStringExtra("cardid").toString().trim());
        xianyirenDomicile.setText(ren.getStringExtra("domicile").toString().trim());
        xianyirenResidence.setText(ren.getStringExtra("residence").toString().trim());
        xianyirenTel.setText(ren.getStringExtra("tel").toString().trim());
        xianyirenVehicle.setText(ren.getStringExtra("vehicle").toString().trim());
        xianyirenBusiness.setText(ren.getStringExtra("business").toString().trim());
        xianyirenInfo.setText(ren.getStringExtra("info").toString().trim());
        xianyirenDataType.setText(ren.getStringExtra("type_name").toString().trim());
        // Province, city and area are joined with no separator into one view.
        xianyirenSourceProvince.setText(ren.getStringExtra("source_province").toString().trim()
                + ren.getStringExtra("source_city").toString().trim()
                +ren.getStringExtra("source_area").toString().trim());
        // addtime is taken as seconds and multiplied by 1000 to get the milliseconds
        // DateUtils.todayDate is given, so "60" becomes 60000. Text that is not a number throws
        // NumberFormatException.
        xianyirenAddtime.setText(DateUtils.todayDate(Long.parseLong(ren.getStringExtra("addtime").toString().trim())*1000));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button just closes the screen, with no result set.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
