/*
 * Shows one record's details, read entirely from string extras of the launching Intent, in ten
 * TextViews bound by ButterKnife. onCreate must set the content view before ButterKnife.bind,
 * because binding looks the views up in that layout. The fields are then filled once and never
 * updated. The ActionBar's up button is routed through onOptionsItemSelected to close the screen.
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

public class TongHuaQingDanDetailActivity extends AppCompatActivity {

    /**
     * Fields are package-visible, not private, so the binding class in the same package can assign
     * them directly.
     */
    @BindView(R.id.tonghuaqingdan_other_tel)
    TextView tonghuaqingdanOtherTel;
    @BindView(R.id.tonghuaqingdan_data)
    TextView tonghuaqingdanData;
    @BindView(R.id.tonghuaqingdan_type)
    TextView tonghuaqingdanType;
    @BindView(R.id.tonghuaqingdan_address)
    TextView tonghuaqingdanAddress;
    @BindView(R.id.tonghuaqingdan_record)
    TextView tonghuaqingdanRecord;
    @BindView(R.id.tonghuaqingdan_belonging)
    TextView tonghuaqingdanBelonging;
    @BindView(R.id.tonghuaqingdan_source_person)
    TextView tonghuaqingdanSourcePerson;
    @BindView(R.id.tonghuaqingdan_source_province)
    TextView tonghuaqingdanSourceProvince;
    @BindView(R.id.tonghuaqingdan_source_department)
    TextView tonghuaqingdanSourceDepartment;
    @BindView(R.id.tonghuaqingdan_addtime)
    TextView tonghuaqingdanAddtime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_hua_qing_dan_detail);
        ButterKnife.bind(this);
        // getSupportActionBar returns null when the theme has no action bar, so this screen needs
        // a theme that provides one.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Every extra read below is a precondition: getStringExtra gives null for a missing key,
        // and the chained toString call then throws, ending onCreate.
        Intent intent=getIntent();
         tonghuaqingdanOtherTel.setText(intent.getStringExtra("other_tel").toString().trim());
         // The extra holds whole seconds, and multiplying by 1000 turns it into milliseconds for
         // DateUtils.todayDate, e.g. "1500000000" becomes 1500000000000. Non-numeric text makes
         // parseLong throw NumberFormatException.
         tonghuaqingdanData.setText(DateUtils.todayDate(Long.parseLong(intent.getStringExtra("date").toString().trim())*1000));
         tonghuaqingdanType.setText(intent.getStringExtra("type").toString().trim());
         tonghuaqingdanAddress.setText(intent.getStringExtra("address").toString().trim());
         tonghuaqingdanRecord.setText(intent.getStringExtra("record").toString().trim());
         tonghuaqingdanBelonging.setText(intent.getStringExtra("belonging").toString().trim());
         tonghuaqingdanSourcePerson.setText(intent.getStringExtra("source_person").toString().trim());
         // Three extras are joined with no separator, so province "A", city "B" and area "C" show
         // as "ABC".
         tonghuaqingdanSourceProvince.setText(intent.getStringExtra("source_province").toString().trim()+intent.getStringExtra("source_city").toString().trim()+intent.getStringExtra("source_area").toString().trim());
         tonghuaqingdanSourceDepartment.setText(intent.getStringExtra("source_department").toString().trim());
         tonghuaqingdanAddtime.setText(DateUtils.todayDate(Long.parseLong(intent.getStringExtra("addtime").toString().trim())*1000));

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //点击ActionBar的返回按抱的效果
        switch (item.getItemId()){
            // android.R.id.home is the id reported by the up arrow enabled in onCreate; finishing
            // returns to the previous activity on the back stack.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
