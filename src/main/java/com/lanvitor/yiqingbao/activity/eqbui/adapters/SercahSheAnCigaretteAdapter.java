/*
 * Shows product records in rows inflated from merah_item_layout, each row with five text columns:
 * "brand", "number", "unit_price", "money" and "result". The adapter is itself the click listener
 * for every row. onCreateViewHolder attaches it once per row view, and onBindViewHolder stores the
 * bound map in the row's tag. When a row is tapped, onClick reads that tag back and passes the map
 * to the registered OnRecyclerViewItemClickListener. Because the data travels in the tag, the
 * callback receives the record itself and not a position.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;

import java.util.HashMap;
import java.util.List;

/**
 * 设安卷烟
 */

public class SercahSheAnCigaretteAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private List<HashMap<String, String>> list;

    public SercahSheAnCigaretteAdapter(List<HashMap<String, String>> Info) {
        this.list = Info;
    }

    // 在 Adapter 中定义一个内部接口和成员变量
    public static interface OnRecyclerViewItemClickListener {
        /**
         * Receives the tapped row view together with the map last bound to it.
         */
        void onItemClick(View view, HashMap<String, String> data);
    }

    // 定义 OnItemClickListener 对象
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * A click with no listener registered is ignored. The tag cast assumes the view's tag was set
     * in onBindViewHolder.
     */
    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null)
            mOnItemClickListener.onItemClick(view, (HashMap<String, String>) view.getTag());
    }

    // 给 Adapter 的视图控件添加一个设置 OnItemClickListener 的方法
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        // A listener can be set at any time, because onClick reads this field when each click
        // happens.
        this.mOnItemClickListener = listener;
    }


    //建立起视图
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.merah_item_layout, parent, false);
        sheetViewHolder holder = new sheetViewHolder(view);
        // The listener is attached once when the row is created and stays attached as the holder
        // is rebound.
        view.setOnClickListener(this);
        return holder;
    }

    //填充到holder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        sheetViewHolder mholder = (sheetViewHolder) holder;
        // Every map must contain all five keys, because each value is trimmed without a null check
        // and a missing key throws NullPointerException.
        HashMap<String, String> map = list.get(position);
        mholder.getTv_sheetRow0().setText(map.get("brand").toString().trim());
        mholder.getTv_sheetRow1().setText(map.get("number").toString().trim());
        mholder.getTv_sheetRow2().setText(map.get("unit_price").trim());

        mholder.getTv_sheetRow3().setText(map.get("money").trim());
        mholder.getTv_sheetRow4().setText(map.get("result").trim());

        // 将数据保存在itemView的Tag中，以便点击时进行获取
        mholder.itemView.setTag(map);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the five column views by id once and keeps them in final fields, each returned by the
     * getter with the matching number.
     */
    public class sheetViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_sheetRow0;
        public final TextView tv_sheetRow1;
        public final TextView tv_sheetRow2;
        public final TextView tv_sheetRow3;
        public final TextView tv_sheetRow4;

        public sheetViewHolder(View view) {
            super(view);
            mView = view;

            tv_sheetRow0 = mView.findViewById(R.id.tv_sheetRow0);
            tv_sheetRow1 = mView.findViewById(R.id.tv_sheetRow1);
            tv_sheetRow2 = mView.findViewById(R.id.tv_sheetRow2);
            tv_sheetRow3 = mView.findViewById(R.id.tv_sheetRow3);
            tv_sheetRow4 = mView.findViewById(R.id.tv_sheetRow4);

        }

        public TextView getTv_sheetRow0() {
            return tv_sheetRow0;
        }

        public TextView getTv_sheetRow1() {
            return tv_sheetRow1;
        }

        public TextView getTv_sheetRow2() {
            return tv_sheetRow2;
        }

        public TextView getTv_sheetRow3() {
            return tv_sheetRow3;
        }

        public TextView getTv_sheetRow4() {
            return tv_sheetRow4;
        }
    }
}
