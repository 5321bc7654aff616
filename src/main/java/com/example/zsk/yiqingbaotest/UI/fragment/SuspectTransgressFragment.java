/*
 * Shows a list of Transgress records in an XRecyclerView, seeded with one sample record, and opens
 * AddTransgressActivity when the add layout is tapped. onCreateView inflates the layout, binds the
 * recycler and add layout, builds the list and adapter, and sets the click listener, in that
 * order. initData and initListener both use fields that initView fills, so initView must run
 * first.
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

import com.example.zsk.yiqingbaotest.UI.activity.AddTransgressActivity;
import com.example.zsk.yiqingbaotest.UI.adapter.AddTransgressAdapter;
import com.example.zsk.yiqingbaotest.UI.adapter.MarginDecoration;
import com.example.zsk.yiqingbaotest.UI.moudle.Transgress;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.R;

import java.util.ArrayList;
import java.util.List;

public class SuspectTransgressFragment extends Fragment {
    private XRecyclerView recyclerView;
    private LinearLayout addlayout;
    private View view;

    private AddTransgressAdapter adapter;
    private List<Transgress> list=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.suspect_transgress_fragment,container,false);
        initView();
        initData();
        initListener();
        return view;
    }

    private void initListener() {
        addlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SuspectTransgressFragment.this.getActivity(), AddTransgressActivity.class));
            }
        });

    }

    private void initData() {
        // The list belongs to the fragment instance and survives when the view is rebuilt, so it
        // is cleared first. Without the clear, each rebuilt view would gain another copy of the
        // sample record, which is built here through setters rather than a constructor.
        list.clear();
        Transgress transgress=new Transgress();
        transgress.setTime("2018-01-29");
        transgress.setMessage("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
        list.add(transgress);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter=new AddTransgressAdapter(getActivity(),list);
        // The decoration is added to the recycler found in this inflation. Each rebuilt view
        // therefore gets exactly one decoration.
        recyclerView.addItemDecoration(new MarginDecoration(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        recyclerView=(XRecyclerView)view.findViewById(R.id.add_transgress_recycler_main);
        addlayout=(LinearLayout)view.findViewById(R.id.add_transgress_layout);
    }
}
