/*
 * Lists VehicleTool entries in an XRecyclerView and starts AddToolActivity when the add area is
 * tapped. onCreateView runs three steps in a fixed order: bind the add layout and recycler from
 * the inflated view, load one sample VehicleTool into the list and hand it to an AddToolsAdapter,
 * then attach the click listener. The last two steps use fields set by the first, so the first
 * must run first.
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

import com.example.zsk.yiqingbaotest.UI.activity.AddToolActivity;
import com.example.zsk.yiqingbaotest.UI.adapter.AddToolsAdapter;
import com.example.zsk.yiqingbaotest.UI.adapter.MarginDecoration;
import com.example.zsk.yiqingbaotest.UI.moudle.VehicleTool;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.R;

import java.util.ArrayList;
import java.util.List;

public class SuspectToolFragment extends Fragment {
    private View view;
    private LinearLayout addlayout;
    private XRecyclerView recyclerView;

    private AddToolsAdapter adapter;
    private List<VehicleTool> list=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.suspect_tool_fragment,container,false);
        initView();
        initData();
        initListener();

        return view;
    }

    private void initData() {
        // The list field outlives each view, and onCreateView runs again when the fragment's view
        // is rebuilt. Without this clear, each rebuild would add another copy of the sample entry.
        list.clear();
        for(int i=0;i<1;i++){
            list.add(new VehicleTool("图片地址","豫A12345","机动车","轿车","酒红色"));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter=new AddToolsAdapter(getActivity(),list);
        recyclerView.addItemDecoration(new MarginDecoration(getActivity()));
        // Tells the recycler that its own size does not depend on the adapter's content.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initListener() {
        addlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SuspectToolFragment.this.getActivity(),AddToolActivity.class));
            }
        });
    }

    private void initView() {
        addlayout=(LinearLayout)view.findViewById(R.id.suspect_add_tool);
        recyclerView=(XRecyclerView)view.findViewById(R.id.add_tool_recycler);
    }
}
