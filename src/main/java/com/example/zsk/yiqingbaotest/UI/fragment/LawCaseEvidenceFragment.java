/*
 * Builds eight three-column grids from lawcase_evidence_fragment. initView looks up the eight
 * RecyclerViews by id. initData then gives each one a fixed size, a three-column GridLayoutManager
 * and its own NumberedAdapter. Every adapter is constructed from the same datas list, which starts
 * empty, and the nNumberedAdapter field keeps only the last adapter created.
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

public class LawCaseEvidenceFragment extends Fragment {
    private View view;
    private RecyclerView recyclerViewOne,recyclerViewTwo,recyclerViewThree,recyclerViewFour,
        recyclerViewFive,recyclerViewSix,recyclerViewSeven,recyclerViewEeight;
    private NumberedAdapter nNumberedAdapter;
    /**
     * A single list instance is passed to every NumberedAdapter constructor in initData. It starts
     * empty, and nothing in this class adds entries to it.
     */
    private List<HashMap<String,String>> datas;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lawcase_evidence_fragment, container, false);
        // initView must run first, because initData calls methods on the eight RecyclerView
        // fields, which stay null until they are looked up.
        initView();
        initData();
        return view;
    }

    private void initData() {
        //1
        datas = new ArrayList<HashMap<String, String>>();
        // setHasFixedSize(true) tells the RecyclerView that adapter changes do not alter its own
        // size, so it can skip a full layout pass when items change.
        recyclerViewOne.setHasFixedSize(true);
        // With three columns, items wrap into rows of three; seven items, for example, fill rows
        // of 3, 3 and 1.
        recyclerViewOne.setLayoutManager(new GridLayoutManager(getActivity(),3));
        nNumberedAdapter = new NumberedAdapter(datas,getActivity());
        recyclerViewOne.setAdapter(nNumberedAdapter);

        //2
        recyclerViewTwo.setHasFixedSize(true);
        recyclerViewTwo.setLayoutManager(new GridLayoutManager(getActivity(),3));
        // The field is reassigned here and in each later block, so after initData it refers only
        // to the adapter set on recyclerViewEeight.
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
        //5
        recyclerViewFive.setHasFixedSize(true);
        recyclerViewFive.setLayoutManager(new GridLayoutManager(getActivity(),3));
        nNumberedAdapter = new NumberedAdapter(datas,getActivity());
        recyclerViewFive.setAdapter(nNumberedAdapter);
        //6
        recyclerViewSix.setHasFixedSize(true);
        recyclerViewSix.setLayoutManager(new GridLayoutManager(getActivity(),3));
        nNumberedAdapter = new NumberedAdapter(datas,getActivity());
        recyclerViewSix.setAdapter(nNumberedAdapter);
        //7
        recyclerViewSeven.setHasFixedSize(true);
        recyclerViewSeven.setLayoutManager(new GridLayoutManager(getActivity(),3));
        nNumberedAdapter = new NumberedAdapter(datas,getActivity());
        recyclerViewSeven.setAdapter(nNumberedAdapter);
        //8
        recyclerViewEeight.setHasFixedSize(true);
        recyclerViewEeight.setLayoutManager(new GridLayoutManager(getActivity(),3));
        nNumberedAdapter = new NumberedAdapter(datas,getActivity());
        recyclerViewEeight.setAdapter(nNumberedAdapter);
    }

    private void initView() {
        // Each id must exist in lawcase_evidence_fragment. A missing one leaves its field null,
        // and initData throws when it reaches that field.
        recyclerViewOne = (RecyclerView) view.findViewById(R.id.law_evidence_tongxinglu);
        recyclerViewTwo = (RecyclerView) view.findViewById(R.id.law_evidence_dianhuaben);
        recyclerViewThree = (RecyclerView) view.findViewById(R.id.law_evidence_duanxin);
        recyclerViewFour = (RecyclerView) view.findViewById(R.id.law_evidence_zhangben);
        recyclerViewFive = (RecyclerView) view.findViewById(R.id.law_evidence_tongxingjilu);
        recyclerViewSix = (RecyclerView) view.findViewById(R.id.law_evidence_yinhangka);
        recyclerViewSeven = (RecyclerView) view.findViewById(R.id.law_evidence_jiaoyijilu);
        recyclerViewEeight = (RecyclerView) view.findViewById(R.id.law_evidence_panjueshu);
    }
}
