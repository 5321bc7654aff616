/*
 * Shows a completion screen: the "none" layout and text are hidden when the static
 * Constant.flagBanzheng is true and shown otherwise. The screen displays the continueTime saved in
 * the "eqb" preferences and then clears that whole preferences file. The next button sets
 * Constant.isClear to true and closes the screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.Constant;

public class XinbanCompleteActivity extends AppCompatActivity {

    /**
     * Both fields open the same "eqb" file, so clearing through one also empties what the other
     * reads.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences sharedXinban;


    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.tv_yanxu_time)
    TextView tvYanxuTime;
    @BindView(R.id.layout_none)
    LinearLayout layoutNone;
    @BindView(R.id.text_none)
    TextView textViewNone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_);
        // Must run before any bound field is used; it fills the four @BindView fields through
        // XinbanCompleteActivity_ViewBinding.
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (Constant.flagBanzheng) {
            layoutNone.setVisibility(View.GONE);
            textViewNone.setVisibility(View.GONE);
        }else {
            layoutNone.setVisibility(View.VISIBLE);
            textViewNone.setVisibility(View.VISIBLE);
        }


        sharedPreferences = getSharedPreferences("eqb", MODE_PRIVATE);
        sharedXinban = getSharedPreferences("eqb", MODE_PRIVATE);
        // Must be read before the clear below, or the text would always show the "" default.
        tvYanxuTime.setText(sharedPreferences.getString("continueTime", ""));
        // commit writes synchronously, so the file is empty once onCreate returns.
        sharedXinban.edit().clear().commit();
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.isClear = true;
                finish();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:

        }
        return super.onOptionsItemSelected(item);
    }


}
