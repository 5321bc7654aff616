/*
 * Hosts three ranking tabs in a ViewPager with a tab strip, and applies a filter chosen in
 * ZhongSxActivity to the visible tab. The menu's filter item starts that activity with request
 * code 1, and onActivityResult stores the returned area id and dates. Android runs onResume after
 * delivering the result, so onResume passes the filter to the fragment at the page position last
 * recorded by setPrimaryItem. The adapter shares mFagments and updates both that list and the
 * three fragment fields with the instances the pager actually attaches, so changeData reaches the
 * live fragments.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zhongdui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import butterknife.BindView;

import com.library.tabstrip.PagerSlidingTabStrip;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.zhongdui.shaixuan.ZhongSxActivity;
import com.util.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ZhongDuiTabActivity extends BaseActivity {
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabs;
    Fragment currentFragment;
    /**
     * Index of the visible page, kept up to date by setPrimaryItem: 0 is AnJian, 1 is ZouSiY and 2
     * is AnYou, matching the order of mFagments and mTitles.
     */
    int postion = 0;
    private AnYouFragment anYouFragment;
    private ZouSiYFragment zouSiYFragment;
    private AnJianFragment anJianFragment;

    private List<Fragment> mFagments = new ArrayList<Fragment>();
    private final String[] mTitles = {"案件", "真假走私烟", "案由"};
    private DisplayMetrics dm;
    /**
     * Filter from the last result; all three empty means no filter has been chosen, and onResume
     * then sends nothing.
     */
    private String id = "";
    private String startTime = "";
    private String endTime = "";

    @Override
    protected void initView() {
        toolBarName = "中队排名";
        toolBarLeftState = "V";
        // dm supplies the densities that turn the 14sp text size and the 1dp line heights into
        // pixels, for example 42px and 3px at a density of 3.0.
        dm = getResources().getDisplayMetrics();
        anYouFragment = new AnYouFragment();
        zouSiYFragment = new ZouSiYFragment();
        anJianFragment = new AnJianFragment();
        // The add order fixes the tab positions and must stay aligned with mTitles.
        mFagments.add(anJianFragment);
        mFagments.add(zouSiYFragment);
        mFagments.add(anYouFragment);
        initVptab();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutContent(Bundle bundle) {
        return R.layout.activity_zhongdui_tab;
    }

    /***********toolBar 右侧菜单*******/
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.topbar_menu, menu);

        return true;
    }


    private void initVptab() {
        // The adapter receives mFagments itself, so its replacement of attached fragments also
        // shows through the activity's list.
        vp.setAdapter(new TextAdapter(getSupportFragmentManager(), mTitles, mFagments));
        //设置指示器颜色
        tabs.setIndicatorColor(getResources().getColor(R.color.tencent_tls_ui_deColor));
        //设置tab的分割线
        tabs.setDividerColor(Color.TRANSPARENT);
        //设置文字颜色
        tabs.setTextColor(Color.BLACK);
        //设置字体样式
        tabs.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        //设置字体大小
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));
        //设置tab底部线高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        //设置tab指示器的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabs.setUnderlineColor(Color.TRANSPARENT);
        tabs.setTabBackground(0);
        tabs.setShouldExpand(true);     //设置tab占的位置宽度
        tabs.setSelectedTextColor(getResources().getColor(R.color.tencent_tls_ui_deColor));

        /**ViewPage设置*/
        tabs.setViewPager(vp);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing is sent until a result has set at least one value; before that, the fragments
        // load their unfiltered data on their own.
        if (id.equals("") && startTime.equals("") && endTime.equals("")) {

        } else {
            // Only the visible tab is refreshed; the other tabs get the filter only when the
            // activity resumes while they are shown.
            if (postion == 0) {
                anJianFragment.changeData(id, startTime, endTime);
            } else if (postion == 1) {
                zouSiYFragment.changeData(id, startTime, endTime);
            } else if (postion == 2) {
                anYouFragment.changeData(id, startTime, endTime);
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                // A non-empty id replaces the stored one; otherwise the previous id is kept and
                // only the dates change.
                if (data.getStringExtra("id") != null && !data.getStringExtra("id").equals("")) {
                    id = data.getStringExtra("id");
                    startTime = data.getStringExtra("startTime");
                    endTime = data.getStringExtra("endTime");
                    // A returned value equal to this label text is stored as empty, so the label
                    // is never sent as a date; the start date is handled the same way.
                    if (data.getStringExtra("endTime").equals("结束时间")) {
                        endTime = "";
                    }
                    if (data.getStringExtra("startTime").equals("开始时间")) {
                        startTime = "";
                    }
                } else {
                    startTime = data.getStringExtra("startTime");
                    endTime = data.getStringExtra("endTime");
                    if (data.getStringExtra("endTime").equals("结束时间")) {
                        endTime = "";
                    }
                    if (data.getStringExtra("startTime").equals("开始时间")) {
                        startTime = "";
                    }
                }

            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
            // Request code 1 is the only code onActivityResult acts on.
            case R.id.shaixuan:
                Intent intent = new Intent(this, ZhongSxActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
        // Every item, including unmatched ones, is reported as handled.
        return true;
    }


    /**
     * Pager adapter over the activity's fragment list and titles; getCount is the list size, so
     * the titles array needs at least that many entries.
     */
    class TextAdapter extends FragmentPagerAdapter {
        String[] Titles;
        List<Fragment> fragments = new ArrayList<>();

        public TextAdapter(FragmentManager fm, String[] titles, List<Fragment> list) {
            super(fm);
            this.Titles = titles;
            this.fragments = list;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The superclass may return a fragment the FragmentManager already holds, for example
            // after the activity is recreated, instead of the one from getItem. Storing it in the
            // list and in the matching field keeps changeData aimed at the attached instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            if (fragment instanceof AnJianFragment) {
                anJianFragment = (AnJianFragment) fragment;
            } else if (fragment instanceof ZouSiYFragment) {
                zouSiYFragment = (ZouSiYFragment) fragment;
            } else if (fragment instanceof AnYouFragment) {
                anYouFragment = (AnYouFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int postion1, @NonNull Object object) {
            currentFragment = (Fragment) object;
            // Runs whenever the pager sets its primary page, so postion follows the visible tab
            // for onResume.
            postion = postion1;
            System.out.println("====currentFragment====" + currentFragment.toString() + "(postion)==" + postion1);
            super.setPrimaryItem(container, postion1, object);
        }
    }
}
