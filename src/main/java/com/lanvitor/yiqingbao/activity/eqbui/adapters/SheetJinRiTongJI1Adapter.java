/*
 * Binds a list of entity records to numbered rows inflated from tognji_item_layout1. Column 0
 * shows the 1-based position, and columns 1 to 5 show sheetRow1 to sheetRow5. Column 5 is hidden
 * for one exact value. Row taps reach an OnRecyclerViewItemListener if one was set before the row
 * was bound, and the caller's list supplies both the count and the content.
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

public class SheetJinRiTongJI1Adapter extends RecyclerView.Adapter {
    private List<entity> list;
    private  SheetJinRiTongJI1Adapter.OnRecyclerViewItemListener mOnRecyclerViewItemListener;
    /**
     * Stores the caller's list reference without copying it, so the list must be non-null and
     * edits to it show after the adapter is notified.
     */
    public SheetJinRiTongJI1Adapter(List<entity> list) {
        this.list=list;
    }

    /**
     * The tap handler looks this field up when the tap happens. Rows bound while it was null get a
     * handler only on their next bind.
     */
    public void setOnRecyclerViewItemListener(SheetJinRiTongJI1Adapter.OnRecyclerViewItemListener
                                                      mOnRecyclerViewItemListener){
        this.mOnRecyclerViewItemListener = mOnRecyclerViewItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes attachToRoot false so RecyclerView attaches the row itself while the parent's
        // layout params still apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tognji_item_layout1, parent, false);
        return new  SheetJinRiTongJI1Adapter.sheetViewHolder(itemView);
    }

    /**
     * Column 0 is forced visible on each bind and shows position+1, so position 2 reads "3". The
     * casts rely on onCreateViewHolder creating only sheetViewHolder.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        if (null != mOnRecyclerViewItemListener) {
            itemOnClick(holder);
        }

        ((SheetJinRiTongJI1Adapter.sheetViewHolder) holder).getTv_sheetRow0().setText((position+1)+"");
        ((SheetJinRiTongJI1Adapter.sheetViewHolder) holder).getTv_sheetRow0().setVisibility(View.VISIBLE);
            ((SheetJinRiTongJI1Adapter.sheetViewHolder) holder).getTv_sheetRow1().setText(list.get(position).getSheetRow1());
            ((SheetJinRiTongJI1Adapter.sheetViewHolder) holder).getTv_sheetRow2().setText(list.get(position).getSheetRow2());
            ((SheetJinRiTongJI1Adapter.sheetViewHolder) holder).getTv_sheetRow3().setText(list.get(position).getSheetRow3());
            ((SheetJinRiTongJI1Adapter.sheetViewHolder) holder).getTv_sheetRow4().setText(list.get(position).getSheetRow4());
            ((SheetJinRiTongJI1Adapter.sheetViewHolder) holder).getTv_sheetRow5().setText(list.get(position).getSheetRow5());
        // Column 5 keeps its text but is hidden when sheetRow5 is exactly "wuliu". Any other
        // value, including null, takes the else branch. The else branch must restore VISIBLE
        // because a recycled holder may still be GONE from an earlier row. Calling equals on the
        // literal keeps a null sheetRow5 from throwing.
        if("wuliu".equals(list.get(position).getSheetRow5()))
        {
            ((SheetJinRiTongJI1Adapter.sheetViewHolder) holder).getTv_sheetRow5().setVisibility(View.GONE);
        }
        else ((SheetJinRiTongJI1Adapter.sheetViewHolder) holder).getTv_sheetRow5().setVisibility(View.VISIBLE);

    }

    /**
     * Replaces any listener left on the recycled itemView. It reads getLayoutPosition at tap time,
     * so the index matches where the row is now drawn.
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
        // The row count is the list's size at the moment of the call.
        return list.size();
    }

    /**
     * Holds the six column views, found once per inflated row. Each id must be present in
     * tognji_item_layout1, or that field is null and setting its text throws.
     */
    public class sheetViewHolder extends RecyclerView.ViewHolder  {

        public final TextView tv_sheetRow0;
        public final TextView tv_sheetRow1;
        public final TextView tv_sheetRow2;
        public final TextView tv_sheetRow3;
        public final TextView tv_sheetRow4;
        public final TextView tv_sheetRow5;
        public final View mView;

        public sheetViewHolder(View view) {
            super(view);
            mView = view;
            tv_sheetRow0 =  (TextView) view.findViewById(R.id .tv_sheetRow0);
            tv_sheetRow1 =  (TextView) view.findViewById(R.id .tv_sheetRow1);
            tv_sheetRow2 =  (TextView) view.findViewById(R.id .tv_sheetRow2);
            tv_sheetRow3 =  (TextView) view.findViewById(R.id .tv_sheetRow3);
            tv_sheetRow4 =  (TextView) view.findViewById(R.id .tv_sheetRow4);
            tv_sheetRow5 =  (TextView) view.findViewById(R.id .tv_sheetRow5);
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

        public TextView getTv_sheetRow5() {
            return tv_sheetRow5;
        }

    }

    /**
     * Called with the tapped row's itemView and its 0-based layout position.
     */
    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view , int position);
    }

}
