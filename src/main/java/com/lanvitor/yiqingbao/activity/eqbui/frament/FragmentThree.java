/*
 * Hosts a two-tab pager whose pages are FragmentThree01 and FragmentThree02, titled from
 * list_title through SimpleFragmentPagerAdapter, with the TabLayout bound to the ViewPager. Each
 * resume sets AppConfig.home to "true".
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SimpleFragmentPagerAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;

import java.util.ArrayList;

/**
 *消息
 */

public class FragmentThree extends Fragment {
    private View view;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SimpleFragmentPagerAdapter pagerAdapter;
    /**
     * Both lists are instance fields that outlive a recreated view, so onCreateView clears them
     * before refilling and no page or title is added twice.
     */
    private ArrayList<Fragment> list_fragment=new ArrayList<>();
    private ArrayList<String> list_title=new ArrayList<>();



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_three,container,false);

        MLog.i("111","1111----"+list_fragment.size());
        list_fragment.clear();
        list_fragment.add(new FragmentThree01());
        list_fragment.add(new FragmentThree02());

        list_title.clear();
        list_title.add("全部");
        list_title.add("@我的");

        MLog.i("111","22----"+list_fragment.size());
        //创建适配器
        pagerAdapter =new SimpleFragmentPagerAdapter(getChildFragmentManager(),getActivity(), list_fragment,list_title);
        viewPager=(ViewPager)view.findViewById(R.id.viewpager);


        viewPager.setAdapter(pagerAdapter);

        tabLayout=(TabLayout) view.findViewById(R.id.sliding_tabs);
        // setupWithViewPager builds the tabs from the pager adapter and keeps tab selection and
        // page position in step.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Every method of this page-change listener is empty.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, final MenuInflater inflater) {
        // Removes all items from the menu passed in, so this fragment adds none of its own.
        menu.clear();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AppConfig.getInstance();
        AppConfig.home = "true";

    }
}
