/*
 * Lays out four three-column grids from lawcase_picture_fragment, in the same pattern as the
 * evidence screen but with four RecyclerViews instead of eight. onCreateView runs initView to fill
 * the four fields, then initData. initData gives each grid a fixed size, a three-column
 * GridLayoutManager and a NumberedAdapter built over the shared datas list.
 */
package com.example.zsk.yiqingbaotest.UI.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.zsk.yiqingbaotest.UI.adapter.NumberedAdapter;
import com.lanvitor.yiqingbao.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LawCasePictureFragment extends Fragment {
    private View view;
    /**
     * Each of the four blocks in initData overwrites this field, so it ends as the adapter of
     * recyclerViewFour.
     */
    private NumberedAdapter nNumberedAdapter;
    private List<HashMap<String,String>> datas;
    private RecyclerView recyclerViewOne,recyclerViewTwo,recyclerViewThree,recyclerViewFour;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lawcase_picture_fragment, container, false);
        initView();
        initData();
        return view;
    }

    private void initData() {
        //1
        datas = new ArrayList<HashMap<String, String>>();
        recyclerViewOne.setHasFixedSize(true);
        // With a span count of 3, ten items would lay out as rows of 3, 3, 3 and 1.
        recyclerViewOne.setLayoutManager(new GridLayoutManager(getActivity(),3));
        nNumberedAdapter = new NumberedAdapter(datas,getActivity());
        recyclerViewOne.setAdapter(nNumberedAdapter);

        //2
        recyclerViewTwo.setHasFixedSize(true);
        recyclerViewTwo.setLayoutManager(new GridLayoutManager(getActivity(),3));
        nNumberedAdapter = new NumberedAdapter(datas,getActivity());
        recyclerViewTwo.setAdapter(nNumberedAdapter);

        //3
        recyclerViewThree.setHasFixedSize(true);
        recyclerViewThree.setLayoutManager(new GridLayoutManager(getActivity(),3));
        nNumberedAdapter = new NumberedAdapter(datas,getActivity());
        recyclerViewThree.setAdapter(nNumberedAdapter);
        //4
        recyclerViewFour.setHasFixedSize(true);
        recyclerViewFour.setLayoutManager(new GridLayoutManager(getActivity(),3));
        nNumberedAdapter = new NumberedAdapter(datas,getActivity());
        recyclerViewFour.setAdapter(nNumberedAdapter);

    }

    private void initView() {
        // These ids must be in lawcase_picture_fragment, or initData throws a NullPointerException
        // on the missing grid.
        recyclerViewOne = (RecyclerView) view.findViewById(R.id.law_pacture_one_recycler);
        recyclerViewTwo = (RecyclerView) view.findViewById(R.id.law_pacture_two_recycler);
        recyclerViewThree = (RecyclerView) view.findViewById(R.id.law_pacture_three_recycler);
        recyclerViewFour = (RecyclerView) view.findViewById(R.id.law_pacture_four_recycler);
    }
}
