/*
 * Pages through a list of image locations, one zoomable PhotoView per page, loaded with Glide.
 * instantiateItem inflates a page, adds it to the container and returns the view itself as the
 * page key. isViewFromObject matches that key by identity, and destroyItem removes the same view.
 * getItemPosition returns POSITION_NONE, so after notifyDataSetChanged the pager drops and
 * rebuilds every page instead of keeping old ones.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.lanvitor.yiqingbao.activity.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ViewPagerAdapter extends PagerAdapter {


    private Context context;
    private List<String> imgList;

    public ViewPagerAdapter(Context context, List<String> imgList) {
        this.context = context;
        this.imgList = imgList;
    }

    @Override
    public int getCount() {
        return imgList.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        View view = getItemView(R.layout.view_pager_img);
        PhotoView iv = view.findViewById(R.id.img_iv);
        // The load is tied to the given context's lifecycle, unlike the application-context loads
        // in the photo-slot adapters.
        Glide.with(context).load(imgList.get(position)).into(iv);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        View v = (View) object;
        container.removeView(v);

    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    /**
     * 根据layout的id获取layoutview
     *
     * @param resId layout的id
     */
    private View getItemView(int resId) {
        // Inflating with a null root and no attachment leaves the view detached; instantiateItem
        // attaches it to the container itself.
        return LayoutInflater.from(context).inflate(resId, (ViewGroup) null, false);
    }
}
