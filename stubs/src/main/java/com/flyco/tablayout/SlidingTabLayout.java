// Stand-in for FlycoTabLayout's sliding tabs (com.flyco.tablayout), which no registry serves: the pager's
// page titles as tabs that follow the pager and turn it.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;

public class SlidingTabLayout extends SegmentTabLayout {

    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        int count = pager.getAdapter().getCount();
        String[] titles = new String[count];
        for (int i = 0; i < count; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            titles[i] = title == null ? "" : title.toString();
        }
        setViewPager(pager, titles);
    }

    /** Tabs with the given titles over the given fragments (the pager's own adapter stays where set). */
    public void setViewPager(ViewPager pager, String[] titles, FragmentActivity activity, final ArrayList<Fragment> fragments) {
        // FlycoTabLayout always sets its own fragment adapter here; this stub keeps an adapter
        // that is already set, and then the fragments list goes unused.
        if (pager.getAdapter() == null) {
            pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }
            });
        }
        setViewPager(pager, titles);
    }

    private void setViewPager(ViewPager pager, String[] titles) {
        viewPager = pager;
        setTabData(titles);
        mark(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mark(position);
            }
        });
    }

    @Override
    public void setCurrentTab(int position) {
        super.setCurrentTab(position);
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    void onTabClick(int position) {
        setCurrentTab(position);
    }
}
