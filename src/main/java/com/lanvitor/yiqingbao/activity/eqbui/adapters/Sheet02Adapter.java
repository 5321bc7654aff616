/*
 * Shows entity objects in sheet_item_layout02 rows with two text views: the first combines two
 * entity values and the second shows one. Views are found once per holder, and row clicks go to an
 * optional listener with the row's layout position.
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

public class Sheet02Adapter extends RecyclerView.Adapter {
    private List<entity> list;
    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;

    //条目点击事件的回调接口
    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view, int position);
    }

    public void setOnRecyclerViewItemListener(OnRecyclerViewItemListener onRecyclerViewItemListener) {
        mOnRecyclerViewItemListener = onRecyclerViewItemListener;
    }

    /**
     * Keeps the caller's list reference. It must be non-null before getItemCount is called.
     */
    public Sheet02Adapter(List<entity> items) {
        list = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sheet_item_layout02, parent, false);
        return new sheetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        // The click listener is attached only when an item listener is already set at bind time.
        if (mOnRecyclerViewItemListener != null) {
            itemOnClick(holder);
        }
        final sheetViewHolder mySheetViewHolder = (sheetViewHolder) holder;
        // The first view shows row3 followed by row1 in brackets. For example, row3 "X" and row1
        // "Y" give "X[Y]".
        mySheetViewHolder.getTv_sheetRow1().setText(list.get(position).getSheetRow3() + "[" + list.get(position).getSheetRow1() + "]");
        mySheetViewHolder.getTv_sheetRow2().setText(list.get(position).getSheetRow2());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class sheetViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_sheetRow1;
        public final TextView tv_sheetRow2;

        public sheetViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            tv_sheetRow1 = (TextView) mView.findViewById(R.id.tv_sheetRow1);
            tv_sheetRow2 = (TextView) mView.findViewById(R.id.tv_sheetRow2);
        }

        public TextView getTv_sheetRow1() {
            return tv_sheetRow1;
        }

        public TextView getTv_sheetRow2() {
            return tv_sheetRow2;
        }

    }

    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it follows the row's current layout
                // position.
                int pos = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, pos);
            }
        });
    }

}
