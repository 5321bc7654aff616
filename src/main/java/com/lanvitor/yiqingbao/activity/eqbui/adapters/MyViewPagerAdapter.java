/*
 * Pages through a fixed list of views that are already built. The view for a position is added to
 * the pager's container when that page is needed and removed when it is dropped. Each page object
 * is the View itself, which is why isViewFromObject compares by identity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {
    private List<View> viewLists;

    public MyViewPagerAdapter(List<View> list) {
        this.viewLists = list;
    }


    //用来判断是否由对象生成界面
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        if (viewLists != null) {
            return viewLists.size();
        }
        return 0;
    }

    //销毁view
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the stored view for that position, which must still be in the list.
        container.removeView(viewLists.get(position));
    }

    //初始化view
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewLists.get(position));
        return viewLists.get(position);
    }
}
