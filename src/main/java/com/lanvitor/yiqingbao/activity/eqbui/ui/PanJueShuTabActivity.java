/*
 * Builds two fragments and shows them in a tab pager. Both fragments get three empty leading
 * arguments and the intent's msgInfo. The NoHttp queue is created before the fragments are made.
 * It is cancelled and stopped when the screen is destroyed.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.frament.PanJueShu01Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.PanJueShu012Fragment;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * 判决书 search results in two tabs; the tabs' requests go through this screen's requestQueue.
 */
public class PanJueShuTabActivity extends AppCompatActivity {
    /**
     * Tab titles by position; must keep the same length and order as the fragments array.
     */
    private final String[] mTitles = {"网上公布判决书", "本地录入判决书"};
    /**
     * Null until onCreate creates it and unusable after onDestroy stops it.
     */
    public RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        // Needs a theme with an action bar; the up arrow is handled by onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        requestQueue = NoHttp.newRequestQueue();
        String msgInfo = getIntent().getStringExtra("msgInfo");
        // Both fragments are built once here; getItem only hands them out by position, and a
        // FragmentPagerAdapter keeps created fragments in memory.
        final Fragment[] fragments = {PanJueShu01Fragment.getInstance("", "", "", msgInfo), PanJueShu012Fragment.getInstance("", "", "", msgInfo)};
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up just closes this screen rather than starting a parent activity.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled first, then the queue's workers are stopped.
        requestQueue.cancelAll();
        requestQueue.stop();
    }
}
