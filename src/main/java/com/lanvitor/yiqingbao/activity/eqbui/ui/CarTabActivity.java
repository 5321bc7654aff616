/*
 * Shows a four-tab screen of car lists, one fragment per tab, with a shared search box above them.
 * onCreate reads the city, city2, shuzi and msgInfo extras and hands all four to each fragment as
 * it is built. It then wires the tabs to a LazyViewPager through MyPagerAdapter. The selected
 * index is kept in pos by both the page listener and the tab listener, and pressing Enter sends
 * the trimmed box text to the fragment at that index through onAnJianMsg. The NoHttp request queue
 * lives from onCreate until onDestroy cancels and stops it.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.lianghanzhen.LazyViewPager;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.frament.Car01Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.Car02Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.Car03Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.Car04Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.Car05Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.Car06Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.example.zsk.myapplication.util.ViewFindUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity also receives the tab layout's select callbacks itself, as its OnTabSelectListener.
 */
@SuppressLint("ValidFragment")
public class CarTabActivity extends AppCompatActivity implements OnTabSelectListener {
    /**
     * Tab titles in page order. The fragment list is built by walking this array, so index i is
     * both the tab position and the index of its fragment.
     */
    private final String[] mTitles = {"涉案车辆", "嫌疑车辆", "零售户车辆",
            "过往车辆"};
    /**
     * Fragments in tab order. The adapter's getCount and getItem read straight from this list, so
     * it must be filled before the adapter is attached.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private LazyViewPager vp;
    public RequestQueue requestQueue;
    private MyPagerAdapter mAdapter;
    private String source_city = "";
    private String source_area = "";
    /**
     * Initial search text from the intent. It is overwritten with the box contents each time Enter
     * is pressed.
     */
    private String msgInfo = "";
    private Car01Fragment car01Fragment;
    private Car02Fragment car02Fragment;
    private Car03Fragment car03Fragment;
    private Car04Fragment car04Fragment;
    private Car05Fragment car05Fragment;
    private Car06Fragment car06Fragment;

    private Voice voice;
    private ImageView iv_search;
    private EditText et_search;
    private ImageView iv_fanhui;
    private ImageView iv_shanchu;
    private TextView textView_serach;
    private String flag = "false";
    private CarTabActivity instance;
    private String shuzi = "";
    /**
     * Index of the visible page. It starts at 0 to match the first tab, and the Enter handler uses
     * it to choose which fragment gets the search text.
     */
    private int pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_xkz_tab);
        getSupportActionBar().hide();
        instance = this;
        // getStringExtra returns null for an absent extra, so a missing one replaces the field's
        // empty-string default with null.
        Intent intent = getIntent();
        source_city = intent.getStringExtra("city");
        source_area = intent.getStringExtra("city2");
        shuzi = intent.getStringExtra("shuzi");
        msgInfo = intent.getStringExtra("msgInfo");
        voice = new Voice(this);
        et_search = (EditText) this.findViewById(R.id.et_search);
        iv_shanchu = (ImageView) this.findViewById(R.id.iv_shanchu);
        iv_shanchu = (ImageView) this.findViewById(R.id.iv_shanchu);
        // Clearing the box also hides this icon. The text watcher below only ever shows it, so
        // this is the one place it is hidden.
        iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
                iv_shanchu.setVisibility(View.GONE);
            }
        });
        // The text watcher is registered later, so this prefill does not by itself show the clear
        // icon.
        et_search.setText(msgInfo);
        this.iv_fanhui = (ImageView) this.findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each of the four titles matches one branch, so mFragments ends with four fragments in
        // title order: index 0 Car01, 1 Car02, 2 Car03, 3 Car04.
        for (String title : mTitles) {
            if ("涉案车辆".equals(title)) {
                mFragments.add(car01Fragment.getInstance(source_city, source_area, shuzi, msgInfo));
            } else if ("嫌疑车辆".equals(title)) {
                mFragments.add(car02Fragment.getInstance(source_city, source_area, shuzi, msgInfo));
            } else if ("零售户车辆".equals(title)) {
                mFragments.add(car03Fragment.getInstance(source_city, source_area, shuzi, msgInfo));
            } else if ("过往车辆".equals(title)) {
                mFragments.add(car04Fragment.getInstance(source_city, source_area, shuzi, msgInfo));
            } else if ("低速公路".equals(title)) {
                mFragments.add(car05Fragment.getInstance(source_city, source_area, shuzi, msgInfo));
            } else if ("高速公路".equals(title)) {
                mFragments.add(car06Fragment.getInstance(source_city, source_area, shuzi, msgInfo));
            }
        }
        requestQueue = NoHttp.newRequestQueue();
        iv_search = (ImageView) this.findViewById(R.id.iv_search);
        // Tapping the search icon starts voice input through Voice, with the search box passed as
        // its target.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voice._openVoice(et_search);
            }
        });

        //回车搜索键
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down of Enter, so one press triggers one search rather than
                // one for down and one for up.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            /**隐藏软键盘**/
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // The query is trimmed before dispatch, so "  abc " reaches the fragment as
                    // "abc".
                    msgInfo = et_search.getText().toString().trim();
                    // The fragment comes from the adapter's map of instantiated pages, not from
                    // mFragments. With pos 2, the object stored for page 2 is cast to
                    // Car03Fragment, which matches because page order follows mTitles.
                    if(pos==0) {
                        car01Fragment = (Car01Fragment) mAdapter.getCurrentFragment(0);
                        car01Fragment.onAnJianMsg(msgInfo);
                    }
                    if(pos==1) {
                        car02Fragment = (Car02Fragment) mAdapter.getCurrentFragment(1);
                        car02Fragment.onAnJianMsg(msgInfo);
                    }
                    if(pos==2) {
                        car03Fragment = (Car03Fragment) mAdapter.getCurrentFragment(2);
                        car03Fragment.onAnJianMsg(msgInfo);
                    }
                    if(pos==3) {
                        car04Fragment = (Car04Fragment) mAdapter.getCurrentFragment(3);
                        car04Fragment.onAnJianMsg(msgInfo);
                    }
                    if(pos==4) {
                        car05Fragment = (Car05Fragment) mAdapter.getCurrentFragment(4);
                        car05Fragment.onAnJianMsg(msgInfo);
                    }
                    if(pos==5) {
                        car06Fragment = (Car06Fragment) mAdapter.getCurrentFragment(5);
                        car06Fragment.onAnJianMsg(msgInfo);
                    }

                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // normal Enter handling after the search is sent.
                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                MLog.i("iv_shanchu", s.toString() + "---" + start + "--" + count + "---" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                MLog.i("iv_shanchu", s.toString() + "---" + start + "--" + before + "---" + count);
            }

            @Override
            public void afterTextChanged(Editable e) {
                MLog.i("iv_shanchu", e.toString().trim().length() + "");
                // Shows the clear icon once the trimmed text is non-empty. Whitespace-only text
                // such as "   " trims to length 0 and leaves the icon as it was.
                if (e.toString().trim().length() != 0) {
                    iv_shanchu.setVisibility(View.VISIBLE);
                }
                if (e.toString().trim().length() > 0 && e.toString().trim().length() < 2) {
                    iv_shanchu.setVisibility(View.VISIBLE);
                }
            }
        });
        final View decorView = getWindow().getDecorView();

        vp = ViewFindUtils.find(decorView, R.id.vp);
        vp.setInitLazyItemOffset(0f);

        // Created after mFragments is filled, since the adapter's page count comes from that list.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());

        vp.setAdapter(mAdapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps pos in step when the user swipes between pages instead of tapping a tab.
                pos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        final SlidingTabLayout tabLayout_4 = (SlidingTabLayout) ViewFindUtils
                .find(decorView, R.id.tl_4);
        tabLayout_4.setOnTabSelectListener(this);
        // Called after setAdapter because the tab layout takes the page count and the titles from
        // the pager's adapter.
        tabLayout_4.setViewPager(vp);

    }

    @Override
    public void onTabSelect(int position) {
        pos = position;
    }

    @Override
    public void onTabReselect(int position) {
        pos = position;
    }

    /**
     * Pager adapter that also remembers the fragment FragmentPagerAdapter actually attached at
     * each position. That fragment can be one the fragment manager already holds rather than the
     * mFragments entry.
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
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container,
                    position);
            // Records the fragment per position. getCurrentFragment returns null for a position
            // whose page has not been instantiated yet.
            map.put(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        public Fragment getCurrentFragment(int position) {
            return map.get(position);
        }

    }

    @Override
    protected void onDestroy() {
        // After the base teardown, the request queue is cancelled and stopped so queued requests
        // are dropped.
        finish();
        super.onDestroy();
        requestQueue.cancelAll();
        requestQueue.stop();

    }

    @Override
    protected void onResume() {
        MLog.i("flag", "onResume3" + flag);
        // 被唤回前台才输出
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        MLog.i("flag", "onBackPressed1" + flag);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

}
