/*
 * Shows a case's suspects and suspect vehicles in two lists and opens separate screens to add
 * either. onCreateView looks up the views, fills both lists with fixed sample entries and their
 * adapters, then wires the two add buttons. initView must come first because initData uses the
 * recyclers it finds.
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

import com.example.zsk.yiqingbaotest.UI.activity.AddSuspectCarActivity;
import com.example.zsk.yiqingbaotest.UI.activity.AddSuspectInfoActivity;
import com.example.zsk.yiqingbaotest.UI.adapter.AddSuspectInLawAdapter;
import com.example.zsk.yiqingbaotest.UI.adapter.AddToolsAdapter;
import com.example.zsk.yiqingbaotest.UI.moudle.SuspectInfoInLaw;
import com.example.zsk.yiqingbaotest.UI.moudle.VehicleTool;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  添加法制案件嫌疑人以及嫌疑人车辆
 */
public class LawCaseSuspectFragment extends Fragment {
    private View view;
    private LinearLayout addSuspectlayout;//添加嫌疑人外层布局
    private XRecyclerView suspectRecycler;
    private LinearLayout addSuspectCarLayout;
    private  XRecyclerView suspectCarRecycler;
    private AddToolsAdapter carAdapter;
    /**
     * Backing lists for the two adapters; they are created with the fragment, so they outlive a
     * recreated view.
     */
    private List<VehicleTool> carlist = new ArrayList<>();
    private AddSuspectInLawAdapter suspectAdapter;
    private List<SuspectInfoInLaw> suspectList = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lawcase_suspect_fragment, container, false);
        initView();
        initData();
        initListener();
        return view;
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        addSuspectlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started without expecting a result, so nothing entered on that screen reaches
                // these lists.
                Intent intent = new Intent(getActivity(), AddSuspectInfoActivity.class);
                startActivity(intent);
            }
        });
        addSuspectCarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddSuspectCarActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化数据
     */
    private  void initData(){
        // Cleared first because the lists outlive the view; without this, each new view would add
        // the three sample suspects again.
        suspectList.clear();
        suspectList.add(new SuspectInfoInLaw("张三","女","交城派出所","110101199001011234"));
        suspectList.add(new SuspectInfoInLaw("田伯光","男","南阳派出所","110101199001011234"));
        suspectList.add(new SuspectInfoInLaw("温庭钧","男","南昌派出所","110101199001011234"));
        suspectRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        suspectAdapter = new AddSuspectInLawAdapter(getActivity(), suspectList);
        suspectRecycler.setHasFixedSize(true);
        suspectRecycler.setAdapter(suspectAdapter);
        suspectAdapter.notifyDataSetChanged();
        carlist.clear();
        // The loop runs once, giving one sample vehicle.
        for(int i=0;i<1;i++){
            carlist.add(new VehicleTool("图片地址","豫R25415","机动车","轿车","酒红色"));
        }
        suspectCarRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        carAdapter=new AddToolsAdapter(getActivity(),carlist);
        suspectCarRecycler.setHasFixedSize(true);
        suspectCarRecycler.setAdapter(carAdapter);
        carAdapter.notifyDataSetChanged();

    }

    /**
     * 初始化view
     */
    private  void initView(){
        addSuspectlayout=(LinearLayout)view.findViewById(R.id.add_lawcase_suspect_layout);
        addSuspectCarLayout=(LinearLayout)view.findViewById(R.id.add_lawcase_suspect_car_layout);
        suspectRecycler=(XRecyclerView)view.findViewById(R.id.add_lawcase_suspect);
        suspectCarRecycler=(XRecyclerView)view.findViewById(R.id.add_lawcase_suspect_car);
    }
}
