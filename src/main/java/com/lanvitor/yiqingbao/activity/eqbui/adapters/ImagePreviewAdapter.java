/*
 * Feeds a ViewPager with one ImageView per page. Glide loads each image from its address, and the
 * page index wraps around the array so paging never reaches an end.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片预览翻页：页数很大，第 n 页显示 images[n % 张数]，可以来回循环
 */
public class ImagePreviewAdapter extends PagerAdapter {
    private final Context context;
    private final String[] images;

    public ImagePreviewAdapter(Context context, String[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A count this large lets the pager move either way for as long as the user swipes. The
        // modulo in instantiateItem picks the real image.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // For three images, page 7 shows images[1], since 7 % 3 is 1.
        Glide.with(context).load(images[position % images.length]).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Each page object is the ImageView itself, so the object returned by instantiateItem is
        // the view to remove.
        container.removeView((View) object);
    }
}
