/*
 * Shows a vertical list of Legal records in an XRecyclerView and opens AddBreakRuleCarActivity
 * when the add row is tapped. onCreateView inflates the layout, then runs initView, initData and
 * initListener in that order. The later two read the recyclerView and addLayout fields that
 * initView looks up. The list field is filled with one fixed entry and handed to a
 * LegalBreakAdapter.
 */
package com.example.zsk.yiqingbaotest.UI.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.zsk.yiqingbaotest.UI.activity.AddBreakRuleCarActivity;
import com.example.zsk.yiqingbaotest.UI.adapter.LegalBreakAdapter;
import com.example.zsk.yiqingbaotest.UI.moudle.Legal;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.R;

import java.util.ArrayList;
import java.util.List;

public class CarBreakRuleFragment extends Fragment {
    private View view;
    private XRecyclerView recyclerView;
    /**
     * The list belongs to the fragment instance and outlives a recreated view. initData clears it
     * first, so a repeated onCreateView does not add the entry twice.
     */
    private List<Legal> list = new ArrayList<Legal>();
    private LegalBreakAdapter adapter;
    private LinearLayout addLayout;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.car_message_rule_fragment,container,false);
        initView();
        initData();
        initListener();
        return view;
    }

    private void initListener() {
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),AddBreakRuleCarActivity.class));
            }
        });
    }

    private void initData() {
        list.clear();
        list.add(new Legal("张三","遮挡车牌","李四","2018-01-24","13800000001"));

        adapter = new LegalBreakAdapter(getActivity(), list);
        recyclerView.setAdapter(adapter);
        recyclerView.refresh();
    }

    private void initView() {
        recyclerView = (XRecyclerView) view.findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // The add row comes from the same inflated view. It must exist in
        // car_message_rule_fragment, or initListener throws a NullPointerException when it sets
        // the click listener.
        addLayout = (LinearLayout) view.findViewById(R.id.add_break_rules_message);
    }
}
