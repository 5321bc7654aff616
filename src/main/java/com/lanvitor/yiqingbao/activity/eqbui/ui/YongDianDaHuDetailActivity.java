/*
 * Shows one record whose values all arrive as string extras in the launching intent, with no
 * network or database access. onCreate binds the views, trims each extra into its text view, joins
 * three location extras into one line and formats addtime as a date. The up arrow closes the
 * screen.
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

public class YongDianDaHuDetailActivity extends AppCompatActivity {
    @BindView(R.id.yongdian_elfeenum)
    TextView yongdianElfeenum;
    @BindView(R.id.yongdian_username)
    TextView yongdianUsername;
    @BindView(R.id.yongdian_elpricenum)
    TextView yongdianElpricenum;
    @BindView(R.id.yongdian_eltype)
    TextView yongdianEltype;
    @BindView(R.id.yongdian_ellevel)
    TextView yongdianEllevel;
    @BindView(R.id.yongdian_eltotal)
    TextView yongdianEltotal;
    @BindView(R.id.yongdian_eltotalfee)
    TextView yongdianEltotalfee;
    @BindView(R.id.yongdian_eldate)
    TextView yongdianEldate;
    @BindView(R.id.yongdian_elsupplier)
    TextView yongdianElsupplier;
    @BindView(R.id.yongdian_industrytype)
    TextView yongdianIndustrytype;
    @BindView(R.id.yongdian_eladdress)
    TextView yongdianEladdress;
    @BindView(R.id.yongdian_source_person)
    TextView yongdianSourcePerson;
    @BindView(R.id.yongdian_source_province)
    TextView yongdianSourceProvince;
    @BindView(R.id.yongdian_source_department)
    TextView yongdianSourceDepartment;
    @BindView(R.id.yongdian_addtime)
    TextView yongdianAddtime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yong_dian_da_hu_detail);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // bind looks each field up in the layout, so it has to follow setContentView.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Each extra read below must be present, because calling toString on a missing extra
        // throws inside onCreate.
        yongdianElfeenum.setText(intent.getStringExtra("elfeenum").toString().trim());
        yongdianUsername.setText(intent.getStringExtra("username").toString().trim());
        yongdianElpricenum.setText(intent.getStringExtra("elpricenum").toString().trim());
        yongdianEltype.setText(intent.getStringExtra("eltype").toString().trim());
        yongdianEllevel.setText(intent.getStringExtra("ellevel").toString().trim());
        yongdianEltotal.setText(intent.getStringExtra("eltotal").toString().trim());
        yongdianEltotalfee.setText(intent.getStringExtra("eltotalfee").toString().trim());
        yongdianEldate.setText(intent.getStringExtra("eldate").toString().trim());
        yongdianElsupplier.setText(intent.getStringExtra("elsupplier").toString().trim());
        yongdianIndustrytype.setText(intent.getStringExtra("industrytype").toString().trim());
        yongdianEladdress.setText(intent.getStringExtra("eladdress").toString().trim());
        yongdianSourcePerson.setText(intent.getStringExtra("source_person").toString().trim());
        // Province, city and area are joined with no separator, e.g. "A", "B" and "C" show as
        // "ABC".
        yongdianSourceProvince.setText(intent.getStringExtra("source_province").toString().trim()+
                intent.getStringExtra("source_city").toString().trim()+
                intent.getStringExtra("source_area").toString().trim());
        yongdianSourceDepartment.setText(intent.getStringExtra("source_department").toString().trim());
        // addtime must be a decimal whole number, or parseLong throws. It is multiplied by 1000
        // before DateUtils.todayDate formats it, e.g. "1234" becomes 1234000.
        yongdianAddtime.setText( DateUtils.todayDate(Long.parseLong(intent.getStringExtra("addtime").toString().trim()) * 1000) );
    }

    /**
     * Only the up arrow enabled in onCreate is handled here, closing the screen; other items fall
     * through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

}
