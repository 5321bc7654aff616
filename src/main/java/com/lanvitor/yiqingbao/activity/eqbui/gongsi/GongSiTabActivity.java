/*
 * Shows three fragments as swipeable pages under a styled tab strip. initView creates the
 * fragments and adds them to one list in the same order as mTitles. initVptab then hands both to a
 * TextAdapter, styles the strip and links it to the pager. The adapter reads titles and pages by
 * the same position, and it stores whichever page the pager makes primary in currentFragment.
 */
package com.lanvitor.yiqingbao.activity.eqbui.gongsi;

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
import android.view.ViewGroup;

import butterknife.BindView;

import com.library.tabstrip.PagerSlidingTabStrip;
import com.lanvitor.yiqingbao.activity.R;
import com.util.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GongSiTabActivity extends BaseActivity {

    /**
     * Set by TextAdapter.setPrimaryItem each time the pager settles on a page, so it refers to the
     * page now shown; it stays null until the first such call.
     */
    Fragment currentFragment;

    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @BindView(R.id.vp)
    ViewPager vp;
    private DisplayMetrics dm;
    private GsAnYouFragment anYouFragment;
    private GsZouSiYFragment zouSiYFragment;
    private GsAnJianFragment anJianFragment;
    /**
     * Page order is fixed by the add calls in initView, and index i here must match index i of
     * mTitles because getPageTitle and getItem use the same position.
     */
    private List<Fragment> mFagments = new ArrayList<>();

    /**
     * getPageTitle indexes this array directly, so it must be at least as long as mFagments or a
     * title lookup throws ArrayIndexOutOfBoundsException.
     */
    private final String[] mTitles = {"案件", "真假走私烟", "案由"};

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        toolBarName = "公司排名";
        toolBarLeftState = "V";
        // Kept for the sp and dp to pixel conversions in initVptab.
        dm = getResources().getDisplayMetrics();
        anYouFragment = new GsAnYouFragment();
        zouSiYFragment = new GsZouSiYFragment();
        anJianFragment = new GsAnJianFragment();
        // Added in the same order as mTitles: anJianFragment is page 0, zouSiYFragment page 1 and
        // anYouFragment page 2.
        mFagments.add(anJianFragment);
        mFagments.add(zouSiYFragment);
        mFagments.add(anYouFragment);
        // Runs last because the adapter it builds needs the filled list; it also dereferences tabs
        // and vp, so those must already be bound.
        initVptab();
    }

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_zhongdui_tab;
    }

    private void initVptab() {
        vp.setAdapter(new TextAdapter(getSupportFragmentManager(), mTitles, mFagments));
        tabs.setIndicatorColor(getResources().getColor(R.color.tencent_tls_ui_deColor));//设立Tab下划线的颜色
        tabs.setTextColor(Color.BLACK);//设立Tab字体颜色为黑色（未选中的状态）
        tabs.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL);   //设置tab标签文字字体样式
        // applyDimension scales 14 sp by the screen's scaledDensity, so a scaledDensity of 3.0
        // gives 42 px before the int cast.
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm)); //设置tab标签字体大小
        // 1 dp becomes density pixels, for example 3 px at density 3.0; the int cast truncates, so
        // density 0.75 yields 0.
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));    // 设置tab下划线高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));    // 设置tab标签指示器高度
        tabs.setUnderlineColor(Color.TRANSPARENT);   // 设置tab下划线颜色透明
        tabs.setTabBackground(Color.TRANSPARENT);   // 设置tab标签颜色为透明
        tabs.setShouldExpand(true);                  //  设置tab标签均分宽度
        tabs.setSelectedTextColor(getResources().getColor(R.color.tencent_tls_ui_deColor));      //  设置tab标签字体颜色（选中状态）
        tabs.setDividerColor(0);    // 设置tab分隔线的颜色（透明）
        // Called after setAdapter because the strip takes its tab titles from the pager's adapter
        // through getPageTitle.
        tabs.setViewPager(vp);

    }

    /**
     * Serves the prebuilt fragments by position; FragmentPagerAdapter calls getItem only when the
     * FragmentManager does not already hold that page.
     */
    class TextAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments = new ArrayList<>();
        String[] titles;

        public TextAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
            super(fm);
            this.titles = titles;
            // Keeps the caller's list reference, so this is the same list as mFagments and the
            // empty list from the field initializer is dropped.
            this.fragments = fragments;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The cast holds because FragmentPagerAdapter's instantiateItem returns the Fragment
            // it attached for this position.
            currentFragment = (Fragment) object;
            System.out.println("====currentFragment" + currentFragment.toString());
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows the fragment list, not the title array.
            return fragments.size();
        }
    }
}
