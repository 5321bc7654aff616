/*
 * Shows a set of search entry points and opens a different screen for each tap. The role is read
 * from the first stored Login row. The voice icon and the search text both open
 * SerachKuaiDiActivity. The seven buttons get click handlers only when that role is "1" or "2";
 * for any other role they stay inert. The Up arrow in the action bar closes the screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShenDuSerachActivity extends AppCompatActivity {
    private TextView textView_serach;
    private ImageView iv_yuyin;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    private String role;
    private Button button_01;
    private Button button_02;
    private Button button_03;
    private Button button_04;
    private Button button_05;
    private Button button_06;
    private Button button_07;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shendu_serach);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The Login rows are read through greenDAO with no filter, and only the first row's role
        // is used. When the table is empty, role stays null.
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            role = zm_userList.get(0).getRole();
        }
        iv_yuyin = (ImageView) findViewById(R.id.iv_yuyin);
        // The icon and the text field below open the same SerachKuaiDiActivity and differ only in
        // the "flag" extra: "true" from here, an empty string from the text field.
        iv_yuyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShenDuSerachActivity.this, SerachKuaiDiActivity.class);
                intent.putExtra("flag", "true");
                startActivity(intent);
            }
        });
        textView_serach = (TextView) findViewById(R.id.textView_serach);
        textView_serach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShenDuSerachActivity.this, SerachKuaiDiActivity.class);
                intent.putExtra("flag", "");
                startActivity(intent);
            }
        });
        // All seven buttons are looked up whatever the role, but they are only wired below. A
        // button with no listener is still shown but does nothing when pressed.
        button_01 = (Button) findViewById(R.id.button_01);
        button_02 = (Button) findViewById(R.id.button_02);
        button_03 = (Button) findViewById(R.id.button_03);
        button_04 = (Button) findViewById(R.id.button_04);
        button_05 = (Button) findViewById(R.id.button_05);
        button_06 = (Button) findViewById(R.id.button_06);
        button_07 = (Button) findViewById(R.id.button_07);


        // The constant comes first, so a null role (no stored login) is simply unequal instead of
        // throwing. Null, or any other value such as "3", skips every listener.
        if ("1".equals(role) || "2".equals(role)) {
            button_01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShenDuSerachActivity.this, XuKeZhengActivity.class);
                    startActivity(intent);
                }
            });
            button_02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShenDuSerachActivity.this, AnJianActivity.class);
                    startActivity(intent);
                }
            });
            button_03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShenDuSerachActivity.this, CarActivity.class);
                    startActivity(intent);
                }
            });
            button_04.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShenDuSerachActivity.this, WuLiuActivity.class);
                    startActivity(intent);
                }
            });
            button_05.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShenDuSerachActivity.this, XianYiRenActivity.class);
                    startActivity(intent);
                }
            });
            // Buttons six and seven both send an empty "shuzi" extra; the other five start their
            // screens with no extras.
            button_06.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShenDuSerachActivity.this, TongXunLuActivity.class);
                    intent.putExtra("shuzi", "");
                    startActivity(intent);
                }
            });
            button_07.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShenDuSerachActivity.this, PanJuanShuActivity.class);
                    intent.putExtra("shuzi", "");
                    startActivity(intent);
                }
            });
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up arrow enabled in onCreate finishes this screen. Any other menu item falls
        // through to the default handling, and that result is returned.
        if (item.getItemId() != android.R.id.home) return super.onOptionsItemSelected(item);
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
