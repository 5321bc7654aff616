/*
 * Shows a tabbed pager whose pages are chosen by the "type" intent extra ("1" gives four pages,
 * "2" three, "3" two) and sends the trimmed text of a search box to the page that is showing.
 * onCreate copies the intent extras into fields, then initView fills the parallel fragment and
 * title lists, and initData builds the adapter and tab strip from them, so that order must hold
 * before any listener runs. The field pos holds the shown page index; the page-change listener and
 * the tab callbacks keep it current. The clear button, the Enter key and one-shot voice input each
 * resolve the fragment for pos through the adapter and call its onSearchMsg.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.content.Intent;
import android.content.SharedPreferences;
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

import com.example.zsk.myapplication.adapter.SimpleFragmentPagerAdapter;
import com.example.zsk.myapplication.fragment.AllFragment;
import com.example.zsk.myapplication.fragment.GuiTaiFinishFragment;
import com.example.zsk.myapplication.fragment.HaveFinishFragment;
import com.example.zsk.myapplication.fragment.NoCompleteFragment;
import com.example.zsk.myapplication.fragment.NoFinishFragment;
import com.example.zsk.myapplication.util.ViewFindUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also receives tab clicks from the sliding tab strip, which reset the search for the clicked
 * page.
 */
public class ContinueDetailActivity extends AppCompatActivity implements OnTabSelectListener {

    private EditText et_search;
    private ImageView iv_shanchu;
    private ImageView iv_fanhui;

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout_2;
    private View decorView;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * One fragment per page, indexed by page position; MyPagerAdapter swaps entries for the
     * instances the pager actually holds.
     */
    private List<Fragment> list_fragment=new ArrayList<>();
    private List<String> list_title= new ArrayList<>();
    private List<String> typeList=new ArrayList<>();
    private SimpleFragmentPagerAdapter pagerAdapter;
    private MyPagerAdapter mAdapter;

    private AllFragment allFragment;
    private HaveFinishFragment haveFinishFragment=new HaveFinishFragment();
    private NoFinishFragment noFinishFragment=new NoFinishFragment();
    private GuiTaiFinishFragment guiTaiFinishFragment=new GuiTaiFinishFragment();
    private NoCompleteFragment noCompleteFragment=new NoCompleteFragment();
    /**
     * Last trimmed search text sent, or about to be sent, to a page.
     */
    private String msgInfo="";
    /**
     * Index of the shown page, starting at 0; every search dispatch reads it to pick both the page
     * and the cast type.
     */
    private int pos=0;
    /**
     * Set to "true" just before voice input so that only the next text change runs a search;
     * afterTextChanged clears it again.
     */
    private String flag="";
    public String squadron="";
    /**
     * Static, so these values are shared by every instance of the activity and can be read without
     * a reference to it; each onCreate overwrites them from its own intent.
     */
    public static String rote_area="";
    public static String source_province="";
    public static String source_city="";
    /**
     * Selects the page set in initView and the index-to-class mapping every search handler uses; a
     * value other than "1", "2" or "3" leaves both lists empty and the pager with no pages.
     */
    private String type="";
    private ImageView iv_search;
    private Voice voice;

    /**
     * Taken from MainApplication in onCreate rather than created here, so it is the application's
     * shared queue.
     */
    public RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continue_detail);
        // The layout provides its own header with a back image and a search box, so the support
        // action bar is hidden.
        getSupportActionBar().hide();

        // All extras are read before initView runs, because initView builds its pages from type.
        Intent intent = getIntent();
        squadron = intent.getStringExtra("squadron");
        rote_area = intent.getStringExtra("area");
        source_province = intent.getStringExtra("source_province");
        source_city = intent.getStringExtra("source_city");
        type=intent.getStringExtra("type");
        // Logs the location extras joined by dashes, e.g. a-b-c-d, under the tag "address".
        MLog.i("address",squadron+"-"+rote_area+"-"+source_province+"-"+source_city);

        //获取RequestQueue对象
        requestQueue = MainApplication.getmRequestQueue();
        // The voice helper is bound to this activity and is used only by the search image's click
        // handler.
        voice= new Voice(this);

        et_search = (EditText) findViewById(R.id.et_search);
        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        iv_shanchu=(ImageView)findViewById(R.id.iv_shanchu);
        // Clearing the box first fires afterTextChanged, then sends the now empty text to the
        // shown page, so that page drops its filter.
        iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search.setText("");
                iv_shanchu.setVisibility(View.GONE);
                // Always "" here, since the box was just cleared; the page receives an empty
                // query.
                msgInfo=et_search.getText().toString().trim();

                // The cast must match what initView placed at that index: for type "1" index 0
                // holds AllFragment, 1 NoFinishFragment, 2 HaveFinishFragment and 3
                // NoCompleteFragment.
                if("1".equals(type)) {
                    if (pos == 0) {
                        // getCurrentFragment returns the instance the pager created for that
                        // index, not the one first built in initView.
                        allFragment = (AllFragment) mAdapter.getCurrentFragment(0);
                        allFragment.onSearchMsg(msgInfo);
                    }

                    if (pos == 1) {
                        noFinishFragment = (NoFinishFragment) mAdapter.getCurrentFragment(1);
                        noFinishFragment.onSearchMsg(msgInfo);
                    }

                    if (pos == 2) {
                        haveFinishFragment = (HaveFinishFragment) mAdapter.getCurrentFragment(2);
                        haveFinishFragment.onSearchMsg(msgInfo);
                    }

                    if (pos == 3) {
                        noCompleteFragment = (NoCompleteFragment) mAdapter.getCurrentFragment(3);
                        noCompleteFragment.onSearchMsg(msgInfo);
                    }
                }

                // For types "2" and "3", index 0 is NoFinishFragment, 1 is HaveFinishFragment and
                // 2 is GuiTaiFinishFragment; e.g. type "2" with pos 1 sends the text to the
                // HaveFinishFragment.
                if("2".equals(type)) {
                    if (pos == 0) {
                        noFinishFragment = (NoFinishFragment) mAdapter.getCurrentFragment(0);
                        noFinishFragment.onSearchMsg(msgInfo);
                    }

                    if (pos == 1) {
                        haveFinishFragment = (HaveFinishFragment) mAdapter.getCurrentFragment(1);
                        haveFinishFragment.onSearchMsg(msgInfo);
                    }

                    if (pos == 2) {
                        guiTaiFinishFragment = (GuiTaiFinishFragment) mAdapter.getCurrentFragment(2);
                        guiTaiFinishFragment.onSearchMsg(msgInfo);
                    }
                }

                if("3".equals(type)) {
                    if (pos == 0) {
                        noFinishFragment = (NoFinishFragment) mAdapter.getCurrentFragment(0);
                        noFinishFragment.onSearchMsg(msgInfo);
                    }

                    if (pos == 1) {
                        haveFinishFragment = (HaveFinishFragment) mAdapter.getCurrentFragment(1);
                        haveFinishFragment.onSearchMsg(msgInfo);
                    }

                    if (pos == 2) {
                        guiTaiFinishFragment = (GuiTaiFinishFragment) mAdapter.getCurrentFragment(2);
                        guiTaiFinishFragment.onSearchMsg(msgInfo);
                    }
                }
            }
        });

        // msgInfo is still "" here, and the text watcher is not yet attached, so this triggers no
        // search.
        et_search.setText(msgInfo);
        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        // The back image closes the activity the same way the home menu item does.
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // initView must come first: it finds viewPager and fills the lists that the adapter
        // created in initData reads.
        initView();

        initData();

        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Marks the next text change as coming from voice input, so afterTextChanged runs
                // a single search for it instead of waiting for Enter.
                flag="true";
                voice._openVoice(et_search);
            }
        });

        // Typed text is searched only when Enter is pressed; ordinary typing does not reach the
        // pages unless flag is set.
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only ACTION_DOWN is handled, so one Enter press searches once rather than on
                // both down and up.
                if (i == KeyEvent.KEYCODE_ENTER
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    // 隐藏键盘
                    ((InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    // Trimmed, so surrounding spaces never reach the pages; e.g. " abc " is sent
                    // as "abc".
                    msgInfo=et_search.getText().toString().trim();
                    if("1".equals(type)) {
                        if (pos == 0) {
                            allFragment = (AllFragment) mAdapter.getCurrentFragment(0);
                            allFragment.onSearchMsg(msgInfo);
                        }

                        if (pos == 1) {
                            noFinishFragment = (NoFinishFragment) mAdapter.getCurrentFragment(1);
                            noFinishFragment.onSearchMsg(msgInfo);
                        }

                        if (pos == 2) {
                            haveFinishFragment = (HaveFinishFragment) mAdapter.getCurrentFragment(2);
                            haveFinishFragment.onSearchMsg(msgInfo);
                        }

                        if (pos == 3) {
                            noCompleteFragment = (NoCompleteFragment) mAdapter.getCurrentFragment(3);
                            noCompleteFragment.onSearchMsg(msgInfo);
                        }
                    }

                    if("2".equals(type)) {
                        if (pos == 0) {
                            noFinishFragment = (NoFinishFragment) mAdapter.getCurrentFragment(0);
                            noFinishFragment.onSearchMsg(msgInfo);
                        }

                        if (pos == 1) {
                            haveFinishFragment = (HaveFinishFragment) mAdapter.getCurrentFragment(1);
                            haveFinishFragment.onSearchMsg(msgInfo);
                        }

                        if (pos == 2) {
                            guiTaiFinishFragment = (GuiTaiFinishFragment) mAdapter.getCurrentFragment(2);
                            guiTaiFinishFragment.onSearchMsg(msgInfo);
                        }
                    }

                    if("3".equals(type)) {
                        if (pos == 0) {
                            noFinishFragment = (NoFinishFragment) mAdapter.getCurrentFragment(0);
                            noFinishFragment.onSearchMsg(msgInfo);
                        }

                        if (pos == 1) {
                            haveFinishFragment = (HaveFinishFragment) mAdapter.getCurrentFragment(1);
                            haveFinishFragment.onSearchMsg(msgInfo);
                        }

                        if (pos == 2) {
                            guiTaiFinishFragment = (GuiTaiFinishFragment) mAdapter.getCurrentFragment(2);
                            guiTaiFinishFragment.onSearchMsg(msgInfo);
                        }
                    }
                }
                // Returning false leaves the key event unconsumed, so the box's default Enter
                // handling still runs after the search.
                return false;
            }
        });

        //搜索框实时监听
        et_search.addTextChangedListener(new TextWatcher() {
            // The before and on callbacks only log the text and the change offsets; all logic sits
            // in afterTextChanged.
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                MLog.i("iv_shanchu",charSequence.toString()+"---"+i+"--"+i1+"---"+i2);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                MLog.i("iv_shanchu",charSequence.toString()+"---"+i+"--"+i1+"---"+i2);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                MLog.i("iv_shanchu",editable.toString().trim().length()+"");
                // Shows the clear image for any non-blank text; nothing in this watcher hides it,
                // only the clear button's handler does.
                if(editable.toString().trim().length()!=0) {
                    iv_shanchu.setVisibility(View.VISIBLE);
                }
                if(editable.toString().trim().length()>0&&editable.toString().trim().length()<2){
                    iv_shanchu.setVisibility(View.VISIBLE);
                }

                // msgInfo is refreshed on every change even when no search runs, so it always
                // holds the current trimmed text.
                msgInfo = et_search.getText().toString().trim();

                // Without the voice flag, a text change only updates msgInfo and the clear image;
                // searching is left to Enter and the clear button.
                if("true".equals(flag)) {
                    if ("1".equals(type)) {
                        if (pos == 0) {
                            allFragment = (AllFragment) mAdapter.getCurrentFragment(0);
                            allFragment.onSearchMsg(msgInfo);
                        }

                        if (pos == 1) {
                            noFinishFragment = (NoFinishFragment) mAdapter.getCurrentFragment(1);
                            noFinishFragment.onSearchMsg(msgInfo);
                        }

                        if (pos == 2) {
                            haveFinishFragment = (HaveFinishFragment) mAdapter.getCurrentFragment(2);
                            haveFinishFragment.onSearchMsg(msgInfo);
                        }

                        if (pos == 3) {
                            noCompleteFragment = (NoCompleteFragment) mAdapter.getCurrentFragment(3);
                            noCompleteFragment.onSearchMsg(msgInfo);
                        }
                    }

                    if ("2".equals(type)) {
                        if (pos == 0) {
                            noFinishFragment = (NoFinishFragment) mAdapter.getCurrentFragment(0);
                            noFinishFragment.onSearchMsg(msgInfo);
                        }

                        if (pos == 1) {
                            haveFinishFragment = (HaveFinishFragment) mAdapter.getCurrentFragment(1);
                            haveFinishFragment.onSearchMsg(msgInfo);
                        }

                        if (pos == 2) {
                            guiTaiFinishFragment = (GuiTaiFinishFragment) mAdapter.getCurrentFragment(2);
                            guiTaiFinishFragment.onSearchMsg(msgInfo);
                        }
                    }

                    if ("3".equals(type)) {
                        if (pos == 0) {
                            noFinishFragment = (NoFinishFragment) mAdapter.getCurrentFragment(0);
                            noFinishFragment.onSearchMsg(msgInfo);
                        }

                        if (pos == 1) {
                            haveFinishFragment = (HaveFinishFragment) mAdapter.getCurrentFragment(1);
                            haveFinishFragment.onSearchMsg(msgInfo);
                        }

                        if (pos == 2) {
                            guiTaiFinishFragment = (GuiTaiFinishFragment) mAdapter.getCurrentFragment(2);
                            guiTaiFinishFragment.onSearchMsg(msgInfo);
                        }
                    }
                    // Cleared after one dispatch, so later keystrokes go back to searching only on
                    // Enter.
                    flag="";
                }
            }
        });

        // The special extra value "squadron" opens the second page (index 1) and then blanks the
        // field.
        if("squadron".equals(squadron)) {
            squadron="";
            viewPager.setCurrentItem(1);
        }
        if("3".equals(type)){
        }

    }

    /**
     * Wires the pager to its adapter and tab strip; it relies on viewPager and both lists being
     * set by initView.
     */
    private void initData() {
        sharedPreferences = getSharedPreferences("eqb", MODE_PRIVATE);

        // The adapter reads list_fragment and list_title live, so their sizes decide the page and
        // tab count.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);

        decorView = getWindow().getDecorView();
        // The tab strip builds its tabs from the pager's adapter and page titles, so the adapter
        // is set before setViewPager.
        tabLayout_2 = ViewFindUtils.find(decorView, R.id.tl_2);
        tabLayout_2.setViewPager(viewPager);
        tabLayout_2.setOnTabSelectListener(this);
        // Swipes change the page without a tab click, so this listener keeps pos in step with the
        // shown page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

    }

    /**
     * Runs on a tab click: it records the page, clears the box and tells that page to search with
     * "", so switching tabs never carries a filter across pages.
     */
    @Override
    public void onTabSelect(int position) {
        pos=position;
        // With flag not set, this only empties the box and msgInfo; the reset itself comes from
        // the direct calls below.
        et_search.setText("");
        // Uses list_fragment rather than the adapter map; instantiateItem has already replaced its
        // entries with the pager's instances, and the casts follow the same index mapping as the
        // search handlers.
        if ("1".equals(type)) {
            if (position == 0) {
                ((AllFragment)list_fragment.get(position)).onSearchMsg("");
            } else if (1 == position) {
                ((NoFinishFragment)list_fragment.get(position)).onSearchMsg("");
            } else if (2 == position) {
                ((HaveFinishFragment)list_fragment.get(position)).onSearchMsg("");
            } else if (3 == position) {
                ((NoCompleteFragment)list_fragment.get(position)).onSearchMsg("");
            }
        }
        if ("2".equals(type)) {
            if (position == 0) {
                ((NoFinishFragment)list_fragment.get(position)).onSearchMsg("");
            } else if (1 == position) {
                ((HaveFinishFragment)list_fragment.get(position)).onSearchMsg("");
            } else if (2 == position) {
                ((GuiTaiFinishFragment)list_fragment.get(position)).onSearchMsg("");
            }
        }
        if ("3".equals(type)) {
            if (position == 0) {
                ((NoFinishFragment)list_fragment.get(position)).onSearchMsg("");
            } else if (1 == position) {
                ((HaveFinishFragment)list_fragment.get(position)).onSearchMsg("");
            } else if (2 == position) {
                ((GuiTaiFinishFragment)list_fragment.get(position)).onSearchMsg("");
            }
        }
    }

    /**
     * Same steps as onTabSelect, so clicking the tab already shown also clears the box and resets
     * that page's search.
     */
    @Override
    public void onTabReselect(int position) {
        pos=position;
        et_search.setText("");
        if ("1".equals(type)) {
            if (position == 0) {
                ((AllFragment)list_fragment.get(position)).onSearchMsg("");
            } else if (1 == position) {
                ((NoFinishFragment)list_fragment.get(position)).onSearchMsg("");
            } else if (2 == position) {
                ((HaveFinishFragment)list_fragment.get(position)).onSearchMsg("");
            } else if (3 == position) {
                ((NoCompleteFragment)list_fragment.get(position)).onSearchMsg("");
            }
        }
        if ("2".equals(type)) {
            if (position == 0) {
                ((NoFinishFragment)list_fragment.get(position)).onSearchMsg("");
            } else if (1 == position) {
                ((HaveFinishFragment)list_fragment.get(position)).onSearchMsg("");
            } else if (2 == position) {
                ((GuiTaiFinishFragment)list_fragment.get(position)).onSearchMsg("");
            }
        }
        if ("3".equals(type)) {
            if (position == 0) {
                ((NoFinishFragment)list_fragment.get(position)).onSearchMsg("");
            } else if (1 == position) {
                ((HaveFinishFragment)list_fragment.get(position)).onSearchMsg("");
            } else if (2 == position) {
                ((GuiTaiFinishFragment)list_fragment.get(position)).onSearchMsg("");
            }
        }
    }

    /**
     * Pager adapter whose page list and titles come from list_fragment and list_title. It also
     * records the fragment instance actually placed on each page, and stores it back into
     * list_fragment, so the search handlers reach the instance the pager shows.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Maps page index to the fragment instance the pager created; getCurrentFragment returns
         * null for any index not yet instantiated.
         */
        private Map<Integer, Fragment> map = new HashMap<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        /**
         * Page count equals list_fragment's size, so it follows type: 4, 3 or 2 pages, or 0 for an
         * unknown type.
         */
        @Override
        public int getCount() {
            return list_fragment.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When a fragment for this page already exists in the FragmentManager (for example
            // after the activity is recreated), the superclass reuses it and does not call
            // getItem, so the list entry from initView may not be the shown instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            map.put(position, fragment);
            // Writing the instance back keeps list_fragment in step with the pager, which
            // onTabSelect and onTabReselect depend on.
            list_fragment.set(position, fragment);
            return fragment;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return list_title.get(position);
        }

        /**
         * Callers cast the result to the class at that index, so the index-to-class mapping in
         * initView must not change without them.
         */
        public Fragment getCurrentFragment(int position) {
            return map.get(position);
        }

        /**
         * Called by the superclass only when no fragment exists yet for the page.
         */
        @Override
        public Fragment getItem(int position) {
            return list_fragment.get(position);
        }

    }

    /**
     * Builds the fragments and titles for the current type; both lists are cleared first and
     * filled in the same order, because page i takes fragment i and title i.
     */
    private void initView() {
        //初始化View
        viewPager = (ViewPager) findViewById(R.id.mytask_viewpager);
        
        //初始化Fragment
        list_fragment.clear();

        // Each page's fragment gets its own code string through getInstance; the same class can
        // appear under different types with a different code.
        if ("1".equals(type)) {
            list_fragment.add(AllFragment.getInstance("1"));
            list_fragment.add(NoFinishFragment.getInstance("8"));
            list_fragment.add(HaveFinishFragment.getInstance("4"));
            list_fragment.add(NoCompleteFragment.getInstance("11"));
        }

        if ("2".equals(type)) {
            list_fragment.add(NoFinishFragment.getInstance("10"));
            list_fragment.add(HaveFinishFragment.getInstance("6"));
            list_fragment.add(GuiTaiFinishFragment.getInstance("7"));

        }
        // Type "3" has only two pages: the not-finished and finished lists.
        if ("3".equals(type)) {
            list_fragment.add(NoFinishFragment.getInstance("9"));
            list_fragment.add(HaveFinishFragment.getInstance("5"));
        }

        //初始化标题
        list_title.clear();
        // Titles must stay in the same order and count as the fragments above, or tabs will be
        // mislabeled or out of range.
        if ("1".equals(type)) {
            list_title.add("全部" );
            list_title.add("未采集" );
            list_title.add("已采集");
            list_title.add("待完善");

        }
        if ("2".equals(type)) {
            list_title.add("未采集" );
            list_title.add("已采集" );
            list_title.add("柜台办理");

        }
        if ("3".equals(type)) {
            list_title.add("未采集");
            list_title.add("已采集");
        }

    }

    /**
     * The home item finishes the activity like the back image; any other item goes to the default
     * handling.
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
