/*
 * Shows a scrollable list of SuspectInfo entries and starts AddRelationActivity when the add area
 * is tapped. onCreateView inflates the layout and then runs three steps in a fixed order: bind the
 * add layout and recycler, fill the list with one hard-coded entry and hand it to an
 * AddRelationAdapter, then attach the click listener. initView must run first, because the other
 * two steps read the fields it sets.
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

import com.example.zsk.yiqingbaotest.UI.activity.AddRelationActivity;
import com.example.zsk.yiqingbaotest.UI.adapter.AddRelationAdapter;
import com.example.zsk.yiqingbaotest.UI.adapter.MarginDecoration;
import com.example.zsk.yiqingbaotest.UI.moudle.SuspectInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.R;

import java.util.ArrayList;
import java.util.List;

public class SuspectRelationFragment  extends Fragment{
    private XRecyclerView recyclerView;
    private LinearLayout addlayout;
    private View view;

    private AddRelationAdapter adapter;
    /**
     * The list belongs to the fragment instance, so it outlives each inflated view and is refilled
     * each time onCreateView runs.
     */
    private List<SuspectInfo> list=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.suspect_relation_fragment,container,false);
        initView();
        initdata();
        initListener();
        return view;
    }

    private void initdata() {
        // The list is cleared first so that a rebuilt view does not show the sample entry twice.
        // The adapter is given this same list object, so later changes to it appear after a notify
        // call.
        list.clear();
        for(int i=0;i<1;i++){
            list.add(new SuspectInfo("图片地址","陈小红","13000000000","朋友","南阳市宛城区XXX"));
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter=new AddRelationAdapter(getActivity(),list);
        recyclerView.addItemDecoration(new MarginDecoration(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initListener() {
        addlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SuspectRelationFragment.this.getActivity(),AddRelationActivity.class));
            }
        });

    }

    private void initView() {
        addlayout=(LinearLayout)view.findViewById(R.id.suspect_add_tool);
        recyclerView=(XRecyclerView)view.findViewById(R.id.suspect_recycler) ;

    }
}
