/*
 * Fills rows inflated from serach_quanbu_layout2 with four text values and an image, all taken
 * from a list of maps of key to object. onCreateViewHolder inflates each row and sheetViewHolder
 * finds its views once. onBindViewHolder then copies the item's "content2", "content3", "total"
 * and "name" values and its "img" resource into those views. A click on a row goes to the
 * OnRecyclerViewItemListener through itemOnClick, provided the listener was registered before the
 * row was bound.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;

import java.util.HashMap;
import java.util.List;

/**
 * 搜索 全部 适配器
 */

public class SercahQuanBu1Adapter extends RecyclerView.Adapter {

    private Context context;
    private List<HashMap<String, Object>> list;
    private SercahQuanBu1Adapter.OnRecyclerViewItemListener mOnRecyclerViewItemListener;

    /**
     * The adapter keeps this list reference. Every map must hold all five keys used when binding,
     * because a missing key makes toString() throw.
     */
    public SercahQuanBu1Adapter(List<HashMap<String, Object>> mInfo) {
        this.list = mInfo;
    }


    public void setOnRecyclerViewItemListener(SercahQuanBu1Adapter.OnRecyclerViewItemListener onRecyclerViewItemListener) {
        this.mOnRecyclerViewItemListener = onRecyclerViewItemListener;
    }

    //建立起视图
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.serach_quanbu_layout2, parent, false);
        SercahQuanBu1Adapter.sheetViewHolder holder = new SercahQuanBu1Adapter.sheetViewHolder(view);
        return holder;
    }

    //填充到holder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        // The click handler is attached only when a listener exists at bind time. Rows bound
        // before the setter was called stay unclickable until they are bound again.
        if (null != mOnRecyclerViewItemListener) {
            itemOnClick(holder);
        }
        SercahQuanBu1Adapter.sheetViewHolder mholder = (SercahQuanBu1Adapter.sheetViewHolder) holder;
        mholder.getTv_sheetRow1().setText(list.get(position).get("content2").toString().trim());
        // The getter names do not match their fields here: getTv_sheetRow5 returns tv_content4,
        // and getTv_sheetRow4 on the next line returns tv_content3.
        mholder.getTv_sheetRow5().setText(list.get(position).get("content3").toString().trim());
        // The total is trimmed and then padded with one space on each side, so "12" shows as " 12
        // ".
        mholder.getTv_sheetRow4().setText(" " + list.get(position).get("total").toString().trim() + " ");
        mholder.getTv_sheetRow2().setText(list.get(position).get("name").toString().trim());
        // The int cast unboxes the "img" value. It must be an Integer drawable id, or a
        // ClassCastException is thrown.
        mholder.getTv_sheetRow3().setImageResource((int) list.get(position).get("img"));
    }

    //为控件绑定监听器
    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken when the click happens, so it matches where the row sits
                // at that moment.
                int pos = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view, int position);
    }

    /**
     * Holds the row's five views, looked up by id once when the holder is created, and exposes
     * them through the getTv_sheetRow getters.
     */
    public class sheetViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public TextView tv_content2;
        public TextView tv_content3;
        public TextView tv_content4;
        public TextView tv_name;
        public ImageView img_name;

        public sheetViewHolder(View view) {
            super(view);
            mView = view;

            tv_content2 = mView.findViewById(R.id.tv_content2);
            tv_content3 = mView.findViewById(R.id.tv_content3);
            tv_content4 = mView.findViewById(R.id.tv_content4);
            tv_name = mView.findViewById(R.id.tv_name);
            img_name = mView.findViewById(R.id.img_name);
        }

        public TextView getTv_sheetRow1() {
            return tv_content2;
        }

        public TextView getTv_sheetRow2() {
            return tv_name;
        }

        public ImageView getTv_sheetRow3() {
            return img_name;
        }

        /**
         * This getter returns tv_content3, which is filled with the padded total.
         */
        public TextView getTv_sheetRow4() {
            return tv_content3;
        }

        /**
         * This getter returns tv_content4, which is filled with "content3".
         */
        public TextView getTv_sheetRow5() {
            return tv_content4;
        }
    }
}
