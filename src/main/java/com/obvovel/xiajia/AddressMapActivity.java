/*
 * Reads three string extras once in onCreate and keeps them in final locals, so the click listener
 * can reuse them for navigation.
 */
package com.obvovel.xiajia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.obvovel.susperson.susperson_list.NavMap;

/**
 * 商户位置：显示商户地址和坐标（"customer_address"、"latitude"、"longitude"），可用地图应用导航前往。
 */
public class AddressMapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_map);
        // A missing extra comes back null and shows as the text "null" in the label.
        final String address = getIntent().getStringExtra("customer_address");
        final String latitude = getIntent().getStringExtra("latitude");
        final String longitude = getIntent().getStringExtra("longitude");
        ((TextView) findViewById(R.id.tv_address)).setText(address + "\n" + latitude + ", " + longitude);
        findViewById(R.id.bt_nav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new NavMap is made on each tap, always with the same three strings.
                new NavMap(AddressMapActivity.this).selectMap(address, latitude, longitude);
            }
        });
    }
}
