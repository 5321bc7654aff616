/*
 * Hosts a five-page tabbed search screen that shares a single search box. The launching intent
 * supplies a city, an area, shuzi and an initial query, which fill the box and are handed to every
 * page fragment when it is built. The index pos is updated by both page swipes and tab taps, and
 * pressing Enter reads it to send the trimmed query to that page's onAnJianMsg. The order in
 * onCreate matters: the fragments and adapter must exist before the pager and tab strip are wired,
 * and the request queue is torn down in onDestroy.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.lianghanzhen.LazyViewPager;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.frament.TongXunLu01Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.TongXunLu02Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.TongXunLu03Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.TongXunLu04Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.TongXunLu05Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.example.zsk.myapplication.util.ViewFindUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
/**
 * Address-book search with five tabs (trade staff, case persons, retailers, case call lists, watched persons).
 * Enter in the search box sends the trimmed text to the fragment on the visible tab.
 */
@SuppressLint("ValidFragment")
public class TongXunLuTabActivity extends AppCompatActivity implements OnTabSelectListener {
    /**
     * Opened in onCreate and cancelled and stopped in onDestroy; it is public, so holders of this
     * activity can add requests to it.
     */
    public RequestQueue requestQueue;
    private LazyViewPager vp;
    /**
     * Fragments in tab order. Position n must hold TongXunLu0(n+1)Fragment, because the Enter
     * handler casts the fragment at each index to exactly that type.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Read by getPageTitle using the same index as mFragments, so both must list five entries in
     * matching order.
     */
    private final String[] mTitles = {
            "行业人员", "涉案人员", "零售户", "涉案话单", "重点监控人员"
    };

    private MyPagerAdapter mAdapter;
    private String msgInfo = "";
    private EditText et_search;
    private String source_city = "";
    private String source_area = "";
    private String shuzi = "";
    /**
     * Visible page index, 0 to 4; it starts at 0, matching the first page the pager shows.
     */
    private int pos = 0;
    private Voice voice;
    private ImageView iv_search;
    private ImageView iv_shanchu;
    private ImageView iv_fanhui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xkz_tab);
        getSupportActionBar().hide();
        Intent intent =getIntent();
        // Any absent extra comes back as null from getStringExtra, replacing the empty-string
        // default.
        source_city = intent.getStringExtra("city");
        source_area = intent.getStringExtra("city2");
        shuzi = intent.getStringExtra("shuzi");
        msgInfo = intent.getStringExtra("msgInfo");
        voice = new Voice(this);

        et_search = (EditText) findViewById(R.id.et_search);
        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the field triggers afterTextChanged with blank text, which never hides
                // the icon, so the icon is hidden here.
                et_search.setText("");
                iv_shanchu.setVisibility(View.GONE);
            }
        });
        // Filled before the TextWatcher is attached, so this initial text does not change the
        // clear icon's visibility.
        et_search.setText(msgInfo);
        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // All five pages receive identical launch values; the order of these adds defines the tab
        // order.
        mFragments.add(TongXunLu01Fragment.getInstance(source_city, source_area, shuzi, msgInfo));
        mFragments.add(TongXunLu02Fragment.getInstance(source_city, source_area, shuzi, msgInfo));
        mFragments.add(TongXunLu03Fragment.getInstance(source_city, source_area, shuzi, msgInfo));
        mFragments.add(TongXunLu04Fragment.getInstance(source_city, source_area, shuzi, msgInfo));
        mFragments.add(TongXunLu05Fragment.getInstance(source_city, source_area, shuzi, msgInfo));
        requestQueue = NoHttp.newRequestQueue();
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                voice._openVoice(et_search);
            }
        });
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key-down, so a single Enter press triggers one search and not a
                // second one on key-up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(
                                    getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);

                    // Each branch uses the instance recorded in the adapter's map rather than
                    // mFragments, because a restored fragment may be the one on screen. For
                    // example, pos 3 sends the text to the attached TongXunLu04Fragment, while a
                    // page never attached gives null.
                    if (pos == 0) {
                        ((TongXunLu01Fragment) mAdapter.getCurrentFragment(0)).onAnJianMsg(et_search.getText().toString().trim());
                    }
                    if (pos == 1) {
                        ((TongXunLu02Fragment) mAdapter.getCurrentFragment(1)).onAnJianMsg(et_search.getText().toString().trim());
                    }
                    if (pos == 2) {
                        ((TongXunLu03Fragment) mAdapter.getCurrentFragment(2)).onAnJianMsg(et_search.getText().toString().trim());
                    }
                    if (pos == 3) {
                        ((TongXunLu04Fragment) mAdapter.getCurrentFragment(3)).onAnJianMsg(et_search.getText().toString().trim());
                    }
                    if (pos == 4) {
                        ((TongXunLu05Fragment) mAdapter.getCurrentFragment(4)).onAnJianMsg(et_search.getText().toString().trim());
                    }
                }
                // The event is not consumed, so the EditText's own Enter handling still runs after
                // the search.
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                MLog.i("iv_shanchu", charSequence.toString() + "---" + start + "--" + count + "---" + after);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                MLog.i("iv_shanchu", charSequence.toString() + "---" + start + "--" + before + "---" + count);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                MLog.i("iv_shanchu", "" + editable.toString().trim().length());
                // Non-blank text after trimming shows the clear icon; for example "  x " has
                // trimmed length 1. Whitespace-only text leaves the icon unchanged.
                if (editable.toString().trim().length() != 0) {
                    iv_shanchu.setVisibility(View.VISIBLE);
                }
                if (editable.toString().trim().length() > 0 && editable.toString().trim().length() < 2) {
                    iv_shanchu.setVisibility(View.VISIBLE);
                }
            }
        });
        View decorView = getWindow().getDecorView();
        vp = ViewFindUtils.find(decorView, R.id.vp);
        vp.setInitLazyItemOffset(0.0f);
        // Must be created before any Enter press, since the key handler reaches fragments through
        // mAdapter.
        mAdapter = new TongXunLuTabActivity.MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(mAdapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swipes update pos here, while tab taps update it in onTabSelect, so the index
                // follows both kinds of navigation.
                pos = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        final SlidingTabLayout tabLayout_4 = ViewFindUtils.find(decorView, R.id.tl_4);
        tabLayout_4.setOnTabSelectListener(this);
        // Bound only after the pager has its adapter, so the strip can read the five page titles.
        tabLayout_4.setViewPager(vp);

    }

    @Override
    public void onTabSelect(int position) {
        pos = position;
    }

    @Override
    public void onTabReselect(int position) {
        // A reselect stores the already current index again.
        pos = position;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests before stopping the queue, so no callback reaches this
        // activity after it is destroyed.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Extends FragmentPagerAdapter to also keep a position-to-fragment map of the pages it has
     * attached.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        private Map<Integer, Fragment> map = new HashMap<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Overwritten every time a position is attached, so the map always holds the latest
            // instance for that page.
            map.put(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        public Fragment getCurrentFragment(int position) {
            // Returns null for a position that has not been attached yet.
            return map.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Only reached when the FragmentManager has no fragment stored for this position;
            // otherwise the stored one is reused and this list entry is skipped.
            return mFragments.get(position);
        }
    }

}
