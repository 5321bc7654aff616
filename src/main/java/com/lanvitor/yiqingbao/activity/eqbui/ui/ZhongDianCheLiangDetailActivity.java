/*
 * Shows one vehicle record whose fields are all passed in as String extras on the starting Intent.
 * ButterKnife binds the nine TextViews in onCreate, then each view gets its trimmed extra.
 * Province, city and area are joined into one line, and "addtime" is treated as epoch seconds and
 * formatted through DateUtils.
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

public class ZhongDianCheLiangDetailActivity extends AppCompatActivity {

    //ButterKnife绑定View
    @BindView(R.id.zhongdiancheliang_car_number)
    TextView zhongdiancheliangCarNumber;
    @BindView(R.id.zhongdiancheliang_road_name)
    TextView zhongdiancheliangRoadName;
    @BindView(R.id.zhongdiancheliang_direction)
    TextView zhongdiancheliangDirection;
    @BindView(R.id.zhongdiancheliang_plate_type)
    TextView zhongdiancheliangPlateType;
    @BindView(R.id.zhongdiancheliang_through_time)
    TextView zhongdiancheliangThroughTime;
    @BindView(R.id.zhongdiancheliang_source_person)
    TextView zhongdiancheliangSourcePerson;
    @BindView(R.id.zhongdiancheliang_source_province)
    TextView zhongdiancheliangSourceProvince;
    @BindView(R.id.zhongdiancheliang_source_department)
    TextView zhongdiancheliangSourceDepartment;
    @BindView(R.id.zhongdiancheliang_addtime)
    TextView zhongdiancheliangAddtime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载布局文件
        setContentView(R.layout.activity_zhong_dian_che_liang_detail);
        //绑定ButterKnife
        ButterKnife.bind(this);
        //获取ActionBar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        //设置ActionBar返回按钮
        actionBar.setDisplayHomeAsUpEnabled(true);
        //接收Intent数据
        Intent intent = getIntent();
        // Every extra read here is required: a missing key gives null and toString() throws,
        // closing the screen on start.
        zhongdiancheliangCarNumber.setText(intent.getStringExtra("car_number").toString().trim());
        zhongdiancheliangRoadName.setText(intent.getStringExtra("road_name").toString().trim());
        zhongdiancheliangDirection.setText(intent.getStringExtra("direction").toString().trim());
        zhongdiancheliangPlateType.setText(intent.getStringExtra("plate_type").toString().trim());
        zhongdiancheliangThroughTime.setText(intent.getStringExtra("through_time").toString().trim());
        zhongdiancheliangSourcePerson.setText(intent.getStringExtra("source_person").toString().trim());
        // Three extras are joined with no separator, so the view shows province, city and area as
        // one run of text.
        zhongdiancheliangSourceProvince.setText(intent.getStringExtra("source_province").toString().trim()+intent.getStringExtra("source_city").toString().trim()+intent.getStringExtra("source_area").toString().trim());
        zhongdiancheliangSourceDepartment.setText(intent.getStringExtra("source_department").toString().trim());
        // addtime is parsed as seconds and multiplied by 1000 to get milliseconds, e.g. "60"
        // becomes 60000; a non-numeric value throws NumberFormatException.
        zhongdiancheliangAddtime.setText(DateUtils.todayDate(Long.parseLong(intent.getStringExtra("addtime").toString().trim())*1000));
    }
    /**
     ActionBar返回按钮设置监听事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled; other items fall through to the default handling.
        switch(item.getItemId()){
            case android.R.id.home://返回图标的id
                //结束当前界面
                finish() ;
                return true ;
        }
        return super.onOptionsItemSelected(item) ;
    }

}
