/*
 * Shows entity records as numbered rows of tognji_item_layout with five columns. Column 0 holds
 * the 1-based position, and columns 1 to 4 hold sheetRow1 to sheetRow4. sheetRow5 is not
 * displayed; it only decides whether the number column is shown. Row taps go to an
 * OnRecyclerViewItemListener if set, and the caller's list is read directly.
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

public class SheetJinRiTongJIAdapter extends RecyclerView.Adapter {
    private List<entity> list;
    private  SheetJinRiTongJIAdapter.OnRecyclerViewItemListener mOnRecyclerViewItemListener;
    /**
     * Keeps the caller's list reference without copying it. The list must be non-null, and edits
     * appear once the adapter is notified.
     */
    public SheetJinRiTongJIAdapter(List<entity> list) {
        this.list=list;
    }

    /**
     * The tap handler reads this field when a tap occurs. Rows bound while it was null get a
     * handler only when rebound.
     */
    public void setOnRecyclerViewItemListener(SheetJinRiTongJIAdapter.OnRecyclerViewItemListener
                                                      mOnRecyclerViewItemListener){
        this.mOnRecyclerViewItemListener = mOnRecyclerViewItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false keeps the parent's layout params on the row and leaves attaching to
        // RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tognji_item_layout, parent, false);
        return new SheetJinRiTongJIAdapter.sheetViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        if (null != mOnRecyclerViewItemListener) {
            itemOnClick(holder);
        }
        // The number column is hidden only when sheetRow5 equals "0" exactly; null or any other
        // value shows it. The else branch restores VISIBLE because a recycled holder may be GONE
        // from an earlier row. The number is set either way, so at position 3 a hidden column
        // still holds "4".
        if("0".equals(list.get(position).getSheetRow5()))
        {
            ((SheetJinRiTongJIAdapter.sheetViewHolder) holder).getTv_sheetRow0().setVisibility(View.GONE);
        }
        else  ((SheetJinRiTongJIAdapter.sheetViewHolder) holder).getTv_sheetRow0().setVisibility(View.VISIBLE);
        ((SheetJinRiTongJIAdapter.sheetViewHolder) holder).getTv_sheetRow0().setText((position+1)+"");
        ((SheetJinRiTongJIAdapter.sheetViewHolder) holder).getTv_sheetRow1().setText(list.get(position).getSheetRow1());
        ((SheetJinRiTongJIAdapter.sheetViewHolder) holder).getTv_sheetRow2().setText(list.get(position).getSheetRow2());
        ((SheetJinRiTongJIAdapter.sheetViewHolder) holder).getTv_sheetRow3().setText(list.get(position).getSheetRow3());
        ((SheetJinRiTongJIAdapter.sheetViewHolder) holder).getTv_sheetRow4().setText(list.get(position).getSheetRow4());
    }

    /**
     * Replaces the listener from an earlier bind of this recycled view, and reads the holder's
     * layout position at tap time so the reported index follows moved rows.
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
        // Tracks the list's current size.
        return list.size();
    }

    /**
     * Unlike the other numbered holders, this one has five TextViews and no sixth column. Each id
     * must exist in the layout, or that field is null and binding throws.
     */
    public class sheetViewHolder extends RecyclerView.ViewHolder  {

        public final TextView tv_sheetRow0;
        public final TextView tv_sheetRow1;
        public final TextView tv_sheetRow2;
        public final TextView tv_sheetRow3;
        public final TextView tv_sheetRow4;
        public final View mView;

        public sheetViewHolder(View view) {
            super(view);
            mView = view;
            tv_sheetRow0 =  (TextView) view.findViewById(R.id .tv_sheetRow0);
            tv_sheetRow1 =  (TextView) view.findViewById(R.id .tv_sheetRow1);
            tv_sheetRow2 =  (TextView) view.findViewById(R.id .tv_sheetRow2);
            tv_sheetRow3 =  (TextView) view.findViewById(R.id .tv_sheetRow3);
            tv_sheetRow4 =  (TextView) view.findViewById(R.id .tv_sheetRow4);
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

    /**
     * Called with the tapped row's itemView and its 0-based layout position.
     */
    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view , int position);
    }

}
