/*
 * Final screen after a submission. It shows or hides an extra notice based on
 * Constant.flagBanzheng, displays the stored continueTime, and then empties the "eqb" preferences.
 * The button raises Constant.isClear and closes the screen without starting another one.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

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

public class CompleteActivity extends AppCompatActivity {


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
        setContentView(R.layout.activity_complete);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // When flagBanzheng is false, both the notice layout and its text are made visible.
        if (Constant.flagBanzheng) {
            layoutNone.setVisibility(View.GONE);
            textViewNone.setVisibility(View.GONE);
        } else {
            layoutNone.setVisibility(View.VISIBLE);
            textViewNone.setVisibility(View.VISIBLE);
        }
        // Both handles point to the same "eqb" file. The time is read before the clear below;
        // reversing the two steps would always show the empty default.
        sharedPreferences = getSharedPreferences("eqb", MODE_PRIVATE);
        sharedXinban = getSharedPreferences("eqb", MODE_PRIVATE);
        tvYanxuTime.setText(sharedPreferences.getString("continueTime", ""));
        // Clears every key, including continueTime and the isSupportCheck used by
        // Complete2Activity, and writes synchronously.
        sharedXinban.edit().clear().commit();
        // The listener is set by hand here, because CompleteActivity_ViewBinding binds no clicks.
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raised before finish(). Unlike Complete2Activity, no next screen is started, so
                // the user returns to whatever activity lies below.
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
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Assigned and used only in onCreate.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences sharedXinban;

}
