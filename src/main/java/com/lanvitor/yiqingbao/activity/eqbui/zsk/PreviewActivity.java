/*
 * Shows the image strings passed in the launching intent in a ViewPager, starting at a chosen
 * image, with a 1-based position and the total count on screen. The start page is offset by a
 * multiple of the image count, and the modulo in onPageSelected turns any page back into its image
 * index.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ImagePreviewAdapter;

public class PreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Intent extra keys: a String array of images and the index of the image to open first.
     */
    private static final String IMAGES = "images";
    private static final String CURRENTITEM = "currentItem";
    private ViewPager viewPager;
    private ImagePreviewAdapter adapter;
    private TextView pageCountTextView;
    private TextView currentPositionTextView;
    private int pageCount;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        bindView();
    }

    void bindView() {
        Intent intent = getIntent();
        String[] images = intent.getStringArrayExtra(IMAGES);

        // The images extra must be present; pageCount is the divisor that turns a pager position
        // back into an image index.
        pageCount = images.length;

        adapter = new ImagePreviewAdapter(this, images);
        viewPager = (ViewPager) findViewById(R.id.img_preview);
        viewPager.setAdapter(adapter);

        int currentItem = intent.getIntExtra(CURRENTITEM, 0);

        // The offset is a whole multiple of the image count, so the modulo still gives the right
        // index. For example, 3 images with currentItem 1 start on page 3001, and 3001 % 3 + 1
        // shows 2.
        viewPager.setCurrentItem(images.length * 1000 + currentItem, false);

        viewPager.setOnPageChangeListener(this);
        currentPositionTextView = (TextView) findViewById(R.id.current_position);
        pageCountTextView = (TextView) findViewById(R.id.page_count);

        pageCountTextView.setText(pageCount + "");
        // The counter is 1-based, so image index 0 shows as 1.
        currentPositionTextView.setText((currentItem + 1) + "");
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reduces the pager position modulo pageCount and adds one, which keeps the counter within
        // 1 to pageCount however far the user swipes.
        currentPositionTextView.setText(((viewPager.getCurrentItem() % pageCount) + 1) + "");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
