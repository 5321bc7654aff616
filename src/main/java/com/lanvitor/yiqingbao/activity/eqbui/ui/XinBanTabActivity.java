/*
 * Hosts a two-tab screen of pending and completed items: it reads city, area, number and search
 * text from the launching intent and hands them to two fragments shown in a lazy view pager under
 * a sliding tab bar. The current tab index is kept in pos by both the tab listener and the page
 * listener. On Enter in the search box, the trimmed text is pushed to whichever fragment pos
 * selects, through the adapter's map of live fragments. A background thread and a main-thread
 * handler time and log the setup, and the request queue is cancelled and stopped when the screen
 * is destroyed.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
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
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.frament.XinBan01Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.XinBan02Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.example.zsk.myapplication.util.ViewFindUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class XinBanTabActivity extends AppCompatActivity implements OnTabSelectListener {

    private LazyViewPager vp;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab order fixes fragment order: index 0 is the pending tab, index 1 the completed tab, and
     * the Enter handler relies on these two indexes.
     */
    private final String[] mTitles = new String[]{"待办","已办"};
    public RequestQueue requestQueue;//nohttp 请求队列
    private Handler mHandler;
    private long startTimeMillis;
    private Voice voice;
    private FloatingActionButton btn_fab;
    //接收的值
    private String msgInfo= "";
    private ImageView iv_shanchu;
    private String flag="false";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor edit;
    private String source_city="";
    private String source_area="";
    private String shuzi="";
    /**
     * Set to this activity in onCreate.
     */
    private XinBanTabActivity instance;

    /**
     * Maps a missing extra or the literal text "null" to an empty string, so the search box and
     * fragments never receive null for the search text.
     */
    private String name(String value){
        return  value ==null || "null".equals(value) || "null"==value ||""==value?"":value;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinban_tab);
        getSupportActionBar().hide();
        // The requestQueue taken here is replaced later in onCreate by a new NoHttp queue, and
        // that new queue is the one onDestroy cancels and stops.
        instance = this;
        requestQueue = MainApplication.getmRequestQueue();
        sharedPreferences = getSharedPreferences("eqb", Context.MODE_PRIVATE);
        edit = sharedPreferences.edit();
        Intent intent = getIntent();
        source_city = intent.getStringExtra("city");
        source_area = intent.getStringExtra("city2");
        shuzi = intent.getStringExtra("shuzi");
        // Only the search text is normalised; city, area and number are passed to the fragments
        // exactly as the intent gives them, possibly null.
        msgInfo = name(intent.getStringExtra("msgInfo"));
        voice = new Voice(this);
        et_search = (EditText) findViewById(R.id.et_search);
        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        // Clearing the box also hides this icon; the text watcher below only ever makes it visible
        // again.
        iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search.setText("");
                iv_shanchu.setVisibility(View.GONE);
            }
        });
        btn_fab = (FloatingActionButton) findViewById(R.id.btn_fab);
        btn_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XinBanTabActivity.this, XinBanImageActivity.class);
                intent.putExtra("flag", "4");
                startActivity(intent);
            }
        });
        // Prefills the box with the passed search text so it matches what the fragments were
        // created with.
        et_search.setText(msgInfo);
        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each fragment gets the same four values, so both tabs start filtered by the same
        // incoming search text.
        for(String title : mTitles){
            if("待办".equals(title)){
                mFragments.add(XinBan01Fragment.getInstance(source_city,source_area,shuzi,msgInfo));
            }else if("已办".equals(title)){
                mFragments.add(XinBan02Fragment.getInstance(source_city, source_area, shuzi,msgInfo));
            }
        }
        // 创建请求队列。
        requestQueue = NoHttp.newRequestQueue();
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voice._openVoice(et_search);
            }
        });
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only on key down so one Enter press does not trigger the search twice
                // (down and up).
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    // The adapter map holds a fragment only after the pager has instantiated that
                    // page, so getCurrentFragment returns null for a page never built.
                    msgInfo = et_search.getText().toString().trim();
                    if(pos==0){
                        xuKeZheng01Fragment =  (XinBan01Fragment)mAdapter.getCurrentFragment(0);
                        xuKeZheng01Fragment.onAnJianMsg(msgInfo);
                    }
                    if(pos==1){
                        xuKeZheng02Fragment =  (XinBan02Fragment)mAdapter.getCurrentFragment(1);
                        xuKeZheng02Fragment.onAnJianMsg(msgInfo);
                    }
                }
                // Returning false lets the EditText still process the key normally.
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                MLog.i("iv_shanchu", s.toString() + "---" + start + "--"
                        + count + "---" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                MLog.i("iv_shanchu", s.toString() + "---" + start + "--"
                        + before + "---" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                MLog.i("iv_shanchu", s.toString().trim().length() + "");
                // Any non-blank text, e.g. " a ", trims to length 1 and shows the clear icon;
                // blank text leaves its visibility unchanged.
                if (s.toString().trim().length() != 0) {
                    iv_shanchu.setVisibility(View.VISIBLE);
                }
                if (s.toString().trim().length() > 0
                        && s.toString().trim().length() < 2) {
                    iv_shanchu.setVisibility(View.VISIBLE);
                }
            }
        });


        View decorView = getWindow().getDecorView();

        vp = ViewFindUtils.find(decorView,R.id.vp);
        // The lazy item offset is set to 0 before the adapter is attached.
        vp.setInitLazyItemOffset(0f);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(mAdapter);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps pos in step with swipes, so the Enter search targets the visible page even
                // when the tab bar was not tapped.
                pos = position;
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        SlidingTabLayout tabLayout = ViewFindUtils.find(decorView,R.id.tl_4);
        tabLayout.setOnTabSelectListener(this);
        // Binding the tab bar to the pager lets taps switch pages and swipes move the indicator.
        tabLayout.setViewPager(vp);

        // Must run after the adapter is set, since it moves the pager's current item.
        jumpHasDo();

        // The handler must exist before the thread starts, because the thread posts to mHandler at
        // once. Example: 1500 ms elapsed logs "1500毫秒." and then "1秒." after integer division.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==0){
                    long endTimeMillis = System.currentTimeMillis();
                    MLog.i("filePath","" + (endTimeMillis - startTimeMillis) + "毫秒.");
                    MLog.i("filePath","" + ((endTimeMillis - startTimeMillis) / 1000) + "秒.");
                }
            }
        };
        MyThread thread = new MyThread();
        thread.start();

    }

    private int pos = 0;

    public String cryptPath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"eqb/";

    /**
     * When the intent carries a non-empty "complete" extra, the pager is asked for page index 2; a
     * missing or empty extra leaves the pager on its first page.
     */
    private void jumpHasDo() {
        Intent intent = getIntent();
        String skip = intent.getStringExtra("complete");
        if(null!=skip && !"".equals(skip)){
            vp.setCurrentItem(2);
        }
    }

    @Override
    public void onTabSelect(int i) {
        pos = i;
    }

    @Override
    public void onTabReselect(int i) {
        pos=i;
    }

    /**
     * Static so other screens can set it; the next onResume then returns this screen to the
     * pending tab and resets it.
     */
    public static boolean isflag = false;
    @Override
    protected void onResume() {
        MLog.i("flag","onResume3"+flag);
        super.onResume();
        // Wipes every entry in the "eqb" preferences each time this screen comes to the
        // foreground, not only when it is first created.
        edit.clear().commit();
        if(isflag){
            vp.setCurrentItem(0);
            isflag=false;
        }
    }

    @Override
    public void onBackPressed() {
        MLog.i("flag","onBackPressed1"+flag);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // nohttp 释放所有请求.
        requestQueue.cancelAll();
        // 停止整个队列。
        requestQueue.stop();
        finish();
    }


    private EditText et_search;
    private ImageView iv_fanhui;
    private ImageView iv_search;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    //vp适配器
    private  class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Keyed by page index. FragmentPagerAdapter may reattach a fragment restored by the
         * FragmentManager instead of calling getItem, so this map records the instance that is
         * actually shown.
         */
        private Map<Integer,Fragment> map = new HashMap<Integer,Fragment>();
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
            map.put(position, fragment);
            return fragment;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        public Fragment getCurrentFragment(int position){
            return map.get(position);
        }
        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment; the framework calls this only when no fragment for
            // the position already exists in the FragmentManager.
            return mFragments.get(position);
        }
    }
    private MyPagerAdapter mAdapter;
    private XinBan01Fragment xuKeZheng01Fragment;
    private XinBan02Fragment xuKeZheng02Fragment;




    // 记录开始时间并通知 mHandler 计算耗时
    public class MyThread extends Thread {
        @Override
        public void run() {
            // The start time is taken on this thread, and the handler reads it later on the main
            // thread when message 0 arrives.
            startTimeMillis = System.currentTimeMillis();
            mHandler.sendEmptyMessage(0);
        }
    }
}
