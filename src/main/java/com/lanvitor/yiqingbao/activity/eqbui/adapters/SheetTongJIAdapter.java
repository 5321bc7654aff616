/*
 * Binds entity records to two-column rows of tongji_item_layout, showing sheetRow1 and sheetRow2
 * with no row number or visibility changes. Row taps go to an OnRecyclerViewItemListener if one is
 * set before binding, and the caller's list is read directly for count and content.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;

import java.util.List;

public class SheetTongJIAdapter extends RecyclerView.Adapter {
    private List<entity> list;
    private SheetTongJIAdapter.OnRecyclerViewItemListener mOnRecyclerViewItemListener;
    /**
     * Holds the caller's list reference, not a copy, so it must be non-null. Changes to it show
     * after the adapter is notified.
     */
    public SheetTongJIAdapter(List<entity> list) {
        this.list=list;
    }

    /**
     * Read at tap time, so a new listener also covers rows already wired. Rows bound while it was
     * null have no handler until rebound.
     */
    public void setOnRecyclerViewItemListener(SheetTongJIAdapter.OnRecyclerViewItemListener
                                                      mOnRecyclerViewItemListener){
        this.mOnRecyclerViewItemListener = mOnRecyclerViewItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tongji_item_layout, parent, false);
        return new sheetViewHolder(itemView);
    }

    /**
     * The casts rely on onCreateViewHolder creating only sheetViewHolder.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        if (null != mOnRecyclerViewItemListener) {
            itemOnClick(holder);
        }
        ((sheetViewHolder) holder).getTv_sheetRow1().setText(list.get(position).getSheetRow1());
        ((sheetViewHolder) holder).getTv_sheetRow2().setText(list.get(position).getSheetRow2());
    }

    /**
     * Overwrites any listener from an earlier bind of this recycled view, and uses the holder's
     * layout position at tap time rather than the bind-time one.
     */
    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, pos);
            }
        });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the two column views once per inflated row. A missing id leaves its field null, and
     * binding then throws.
     */
    public class sheetViewHolder extends RecyclerView.ViewHolder  {

        public final TextView tv_sheetRow1;
        public final TextView tv_sheetRow2;
        public final View mView;

        public sheetViewHolder(View view) {
            super(view);
            mView = view;
            tv_sheetRow1 =  (TextView) view.findViewById(R.id .tv_sheetRow1);
            tv_sheetRow2 =  (TextView) view.findViewById(R.id .tv_sheetRow2);
        }

        public TextView getTv_sheetRow1() {
            return tv_sheetRow1;
        }

        public TextView getTv_sheetRow2() {
            return tv_sheetRow2;
        }


    }

    /**
     * Receives the tapped row's itemView and its 0-based layout position.
     */
    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view , int position);
    }

}
