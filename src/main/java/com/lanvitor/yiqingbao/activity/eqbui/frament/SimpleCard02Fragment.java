/*
 * Shows a fixed list of district rows in a RecyclerView and shows a toast of the tapped row's
 * getSheetRow2 value. The rows are built in onCreateView from two parallel local arrays, so no
 * data is loaded from outside.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SheetChengJiuAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SimpleCard02Fragment extends Fragment {
    private View v;
    private String mTitle;

    private SheetChengJiuAdapter sheetAdapter;
    private List<entity> list;
    private int lastVisibleItem;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView rv_sheet;
    /**
     * The loop runs over shixian, so only the first nine baoguo entries are read, and baoguo must
     * never be shorter than shixian.
     */
    private String[] shixian = {"卧龙区", "宛城区", "邓州市", "唐河县", "新野县", "西峡县", "镇平县", "淅川县", "方城县"};
    private String[] baoguo = {"2", "3", "3", "3", "2", "2","2","2","3", "2","3", "2","3", "2","3", "2","3","3"};




    /**
     * mTitle is stored only in the field, not in an arguments Bundle, so it is not restored if
     * Android recreates the fragment.
     */
    public static SimpleCard02Fragment getInstance(String title) {
        SimpleCard02Fragment f = new SimpleCard02Fragment();
        f.mTitle = title;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fr_simple_card, null);
        list = new ArrayList<entity>();
        for (int i = 0; i < shixian.length; i++) {
            // Each row is the 1-based position as text, the district name, and the same baoguo
            // value passed twice; for example, i=0 gives "1", "卧龙区", "2", "2".
            list.add(new entity("" + (i + 1), shixian[i], baoguo[i], baoguo[i]));
        }
        rv_sheet = (RecyclerView) v.findViewById(R.id.line_recycler);
        // Turning off focus and nested scrolling keeps the list from taking focus and lets an
        // enclosing scrolling parent handle the scroll.
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager=new LinearLayoutManager(getActivity());
        rv_sheet.setLayoutManager(mLayoutManager);
        //添加分割线
        rv_sheet.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#dddddd"), 1));
        sheetAdapter = new SheetChengJiuAdapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        sheetAdapter.setOnRecyclerViewItemListener(new SheetChengJiuAdapter.OnRecyclerViewItemListener(){

            @Override
            public void onItemClickListener(View v, int position) {
                // position indexes list directly, so the adapter must show its rows in list order.
                Toast.makeText(getActivity(),list.get(position).getSheetRow2().toString().trim(),Toast.LENGTH_LONG).show();
            }
        });
        return v;
    }
}
