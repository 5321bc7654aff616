/*
 * Builds a ViewPager in code with a PagerTabStrip on top and fills it through an inline
 * FragmentPagerAdapter. Subclasses supply the titles, whose count is the page count, and a factory
 * for each page's fragment.
 */
package com.example.zsk.yiqingbaotest.UI.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.ViewGroup;

/**
 * A screen of tab pages, one fragment a page, with the page titles above them.
 */
public abstract class TabsActivity extends AppCompatActivity {

    abstract String[] titles();

    abstract Fragment page(int position);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewPager pager = new ViewPager(this);
        // FragmentPagerAdapter tags the fragments it adds with the container id, so the pager
        // needs an id for those fragments to be found again.
        pager.setId(android.R.id.tabcontent);
        PagerTabStrip tabStrip = new PagerTabStrip(this);
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = android.view.Gravity.TOP;
        // Added as a decor child with TOP gravity, the strip shows getPageTitle for the current
        // page and its neighbours.
        pager.addView(tabStrip, params);
        // Read once; page must handle every index below this array's length.
        final String[] titles = titles();
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Called only when the fragment manager holds no fragment for this position yet,
                // so page should return a new instance each time.
                return page(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        setContentView(pager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
