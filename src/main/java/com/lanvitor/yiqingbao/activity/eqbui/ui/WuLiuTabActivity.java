/*
 * Hosts three search fragments in a swipeable pager under a sliding tab strip, along with one
 * shared search box. All three fragments are created from the same intent extras. Page and tab
 * listeners keep pos in step with the visible page. When Enter is pressed in the search box, the
 * trimmed text goes to onAnJianMsg of the fragment at pos. MyPagerAdapter records each fragment
 * instance it attaches, so that lookup reaches the live fragment. The activity owns a NoHttp
 * request queue, which onDestroy cancels and stops.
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
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.lianghanzhen.LazyViewPager;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.frament.WuLiu01Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.WuLiu02Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.WuLiu03Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.example.zsk.myapplication.util.ViewFindUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class WuLiuTabActivity extends AppCompatActivity implements OnTabSelectListener {
    /**
     * Replaced in onCreate by a queue created for this activity; onDestroy cancels and stops
     * whichever queue this field holds at that point.
     */
    public RequestQueue requestQueue;
    private LazyViewPager vp;
    private WuLiu01Fragment xuKeZheng01Fragment;
    private WuLiu02Fragment xuKeZheng02Fragment;
    private WuLiu03Fragment xuKeZheng03Fragment;
    /**
     * Fragments in the same order as mTitles, so list index, tab index and pos all refer to the
     * same page.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private final String[] mTitles = {
            "查处包裹", "收件人", "发件人"
    };

    private MyPagerAdapter mAdapter;
    private WuLiuTabActivity instance;
    private String msgInfo = "";
    private EditText et_search;
    private String flag = "false";
    private String source_city = "";
    private String source_area = "";
    private String shuzi = "";
    /**
     * Index of the page that receives the search text; it starts at 0, so the first tab is the
     * target before any page change, and it is updated on page selection and on tab selection or
     * reselection.
     */
    private int pos = 0;
    private Voice voice;
    private ImageView iv_search;
    private ImageView iv_shanchu;
    private ImageView iv_fanhui;
    private TextView textView_serach;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xkz_tab);
        getSupportActionBar().hide();
        instance = this;
        requestQueue = MainApplication.getmRequestQueue();
        Intent intent =getIntent();
        // getStringExtra returns null for a missing extra, so any absent value reaches the
        // fragments as null.
        source_city = intent.getStringExtra("city");
        source_area = intent.getStringExtra("city2");
        shuzi = intent.getStringExtra("shuzi");
        msgInfo = intent.getStringExtra("msgInfo");
        voice = new Voice(this);

        et_search = (EditText) findViewById(R.id.et_search);
        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        // The clear button empties the search box and hides itself; the text watcher below only
        // ever makes it visible again.
        iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search.setText("");
                iv_shanchu.setVisibility(View.GONE);
            }
        });
        // Runs before the text watcher is registered further down, so this prefilled text does not
        // pass through the watcher.
        et_search.setText(msgInfo);
        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Builds one fragment per title in mTitles order, each given the same city, area, shuzi
        // and msgInfo values; a title matching none of the branches would add nothing and shift
        // the later indexes.
        for (String item : mTitles) {
            if ("查处包裹".equals(item)) {
                mFragments.add(xuKeZheng01Fragment.getInstance(source_city,source_area,shuzi,msgInfo));

            } else if ("收件人".equals(item)) {
                mFragments.add(xuKeZheng02Fragment.getInstance(source_city,source_area,shuzi,msgInfo));
            } else if ("发件人".equals(item)) {
                mFragments.add(xuKeZheng03Fragment.getInstance(source_city,source_area,shuzi,msgInfo));
            }
        }
        // Overwrites the queue taken from MainApplication, so the queue cancelled and stopped in
        // onDestroy is this newly created one.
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
                // Acts only on the key-down half of Enter, so one press starts one search; the
                // soft keyboard is hidden before the text is dispatched.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(
                                    getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);


                    // The fragment is taken from the adapter's instantiateItem map, not from
                    // mFragments, so the call reaches the instance the FragmentManager attached
                    // for that page.
                    if (pos == 0) {
                        xuKeZheng01Fragment = (WuLiu01Fragment) mAdapter.getCurrentFragment(0);
                        xuKeZheng01Fragment.onAnJianMsg(et_search.getText().toString().trim());
                    }
                    if (pos == 1) {
                        xuKeZheng02Fragment = (WuLiu02Fragment) mAdapter.getCurrentFragment(1);
                        xuKeZheng02Fragment.onAnJianMsg(et_search.getText().toString().trim());
                    }
                    if (pos == 2) {
                        xuKeZheng03Fragment = (WuLiu03Fragment) mAdapter.getCurrentFragment(2);
                        xuKeZheng03Fragment.onAnJianMsg(et_search.getText().toString().trim());
                    }
                }

                // Returning false leaves the key event unconsumed, so the EditText's own key
                // handling still runs.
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
                // Shows the clear button whenever the trimmed text is non-empty; nothing in this
                // watcher hides it, so only the clear button's own click does.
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
        // The Enter handler above reads mAdapter, which is created only here; this works because
        // that handler runs on later key input, after onCreate has finished.
        mAdapter = new WuLiuTabActivity.MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(mAdapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swiping updates pos, so the next Enter search targets the page now on screen.
                pos = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        final SlidingTabLayout tabLayout_4 = ViewFindUtils.find(decorView, R.id.tl_4);
        tabLayout_4.setOnTabSelectListener(this);
        // Binds the tab strip to the pager; this activity is also the tab listener, so tab taps
        // keep pos current as well.
        tabLayout_4.setViewPager(vp);

    }

    @Override
    public void onTabSelect(int position) {
        // A tap on a tab sets pos directly, so pos follows either a swipe or a tab tap.
        pos = position;
    }

    @Override
    public void onTabReselect(int position) {
        // Reselecting the current tab writes the same index again, which keeps pos consistent even
        // if no page change fired.
        pos = position;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests and stops the queue created in onCreate.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }

    @Override
    protected void onResume() {
        MLog.i("flag", "onResume3" + flag);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        MLog.i("flag", "onBackPressed1" + flag);
        super.onBackPressed();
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


    private class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Position-to-fragment map filled by instantiateItem and read by getCurrentFragment.
         */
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
            // super.instantiateItem reuses a fragment the FragmentManager already holds for this
            // position when there is one, otherwise it calls getItem; recording the result keeps
            // the map pointing at the fragment actually shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            map.put(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes mTitles directly; this is in range because getCount equals the number of
            // titles built in onCreate, three here.
            return mTitles[position];
        }


        /**
         * Returns null for a position that has not been instantiated yet, since the map only gains
         * entries in instantiateItem.
         */
        public Fragment getCurrentFragment(int position) {
            return map.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment rather than creating one; the FragmentManager calls
            // this only when it has no fragment for the position.
            return mFragments.get(position);
        }
    }

}
