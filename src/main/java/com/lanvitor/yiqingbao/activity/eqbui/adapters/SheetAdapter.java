/*
 * Binds entity rows to a RecyclerView table, one sheet_item_layout row per entity, filling up to
 * five text cells from the entity's getters. The column count chosen by the subclass decides
 * whether the fifth cell is shown. A listener, when present at bind time, receives clicks with the
 * row view and its layout position.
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

/**
 * 表格：每行显示 sheetRow1 到 sheetRow4（子类可为 5 列），点击回调行在列表中的位置。
 */
public class SheetAdapter extends RecyclerView.Adapter {
    private List<entity> list;
    /**
     * The shown subclasses use 4 or 5. Any value above 4 shows the fifth cell, and any other value
     * hides it.
     */
    private int columns;
    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;

    //条目点击事件的回调接口
    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view, int position);
    }

    /**
     * Set the listener before rows are bound. onBindViewHolder attaches click handlers only while
     * a listener is present, so rows bound earlier stay without one until they are bound again.
     */
    public void setOnRecyclerViewItemListener(OnRecyclerViewItemListener onRecyclerViewItemListener) {
        mOnRecyclerViewItemListener = onRecyclerViewItemListener;
    }

    public SheetAdapter(List<entity> items) {
        this(items, 4);
    }

    protected SheetAdapter(List<entity> items, int columns) {
        list = items;
        this.columns = columns;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sheet_item_layout, parent, false);
        return new sheetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (mOnRecyclerViewItemListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at click time rather than captured
                    // during binding, so it stays current after rows move.
                    mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, holder.getLayoutPosition());
                }
            });
        }
        entity item = list.get(position);
        sheetViewHolder sheetHolder = (sheetViewHolder) holder;
        sheetHolder.tv_sheetRow1.setText(item.getSheetRow1());
        sheetHolder.tv_sheetRow2.setText(item.getSheetRow2());
        sheetHolder.tv_sheetRow3.setText(item.getSheetRow3());
        sheetHolder.tv_sheetRow4.setText(item.getSheetRow4());
        // The fifth cell is always filled, then hidden for four-column tables. GONE means it takes
        // no space in the row.
        sheetHolder.tv_sheetRow5.setText(item.getSheetRow5());
        sheetHolder.tv_sheetRow5.setVisibility(columns > 4 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class sheetViewHolder extends RecyclerView.ViewHolder {
        public final TextView tv_sheetRow1;
        public final TextView tv_sheetRow2;
        public final TextView tv_sheetRow3;
        public final TextView tv_sheetRow4;
        public final TextView tv_sheetRow5;

        public sheetViewHolder(View view) {
            super(view);
            tv_sheetRow1 = (TextView) view.findViewById(R.id.tv_sheetRow1);
            tv_sheetRow2 = (TextView) view.findViewById(R.id.tv_sheetRow2);
            tv_sheetRow3 = (TextView) view.findViewById(R.id.tv_sheetRow3);
            tv_sheetRow4 = (TextView) view.findViewById(R.id.tv_sheetRow4);
            tv_sheetRow5 = (TextView) view.findViewById(R.id.tv_sheetRow5);
        }
    }
}
