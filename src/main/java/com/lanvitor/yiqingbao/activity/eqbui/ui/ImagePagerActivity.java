/*
 * Reads a list of picture addresses from the intent and builds one ImageDetailFragment per entry
 * as pages are needed. The pager then opens on the requested page.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.frament.ImageDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the pictures of "image_urls" full screen, one page each, starting at "image_index".
 */
public class ImagePagerActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        // Unchecked cast: the extra must be a List of String; a missing extra gives an empty pager
        // rather than a crash.
        final List<String> urls = (List<String>) getIntent().getSerializableExtra("image_urls");
        final List<String> images = urls != null ? urls : new ArrayList<String>();
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // A state pager adapter drops fragments of distant pages and keeps only their saved state,
        // so long lists don't hold every picture.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ImageDetailFragment.newInstance(images.get(position));
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        // ViewPager clamps an out-of-range index; with no extra the first picture is shown.
        pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
    }
}
