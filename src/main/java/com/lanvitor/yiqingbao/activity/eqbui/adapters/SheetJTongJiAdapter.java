/*
 * Shows a list of entity records as numbered table rows in a RecyclerView. onCreateViewHolder
 * inflates tognji_item_layout into a sheetViewHolder holding six TextViews, and onBindViewHolder
 * fills them from the entity at that position, with column 0 showing a 1-based row number. Row
 * taps go to an OnRecyclerViewItemListener if one is set, and both binding and getItemCount read
 * the caller's list directly.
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

public class SheetJTongJiAdapter extends RecyclerView.Adapter {
    private List<entity> list;
    private SheetJTongJiAdapter.OnRecyclerViewItemListener mOnRecyclerViewItemListener;
    /**
     * Keeps the caller's list reference, not a copy, so later edits to that list appear once the
     * adapter is notified. The list must not be null, because getItemCount calls size() on it.
     */
    public SheetJTongJiAdapter(List<entity> list) {
        this.list=list;
    }

    /**
     * The click handler reads this field at tap time, so a new listener also serves rows that are
     * already wired. Rows bound while the field was null get no handler until they are bound
     * again.
     */
    public void setOnRecyclerViewItemListener(SheetJTongJiAdapter.OnRecyclerViewItemListener
                                                      mOnRecyclerViewItemListener){
        this.mOnRecyclerViewItemListener = mOnRecyclerViewItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot gives the item the parent's layout params and leaves
        // attaching the view to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tognji_item_layout, parent, false);
        return new SheetJTongJiAdapter.sheetViewHolder(itemView);
    }

    /**
     * Column 0 gets position+1, so position 0 shows "1", and columns 1 to 5 get sheetRow1 to
     * sheetRow5. Column 5 is set VISIBLE on every bind. The casts hold because onCreateViewHolder
     * only creates sheetViewHolder.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        if (null != mOnRecyclerViewItemListener) {
            itemOnClick(holder);
        }

        ((SheetJTongJiAdapter.sheetViewHolder) holder).getTv_sheetRow0().setText((position+1)+"");
        ((SheetJTongJiAdapter.sheetViewHolder) holder).getTv_sheetRow1().setText(list.get(position).getSheetRow1());
        ((SheetJTongJiAdapter.sheetViewHolder) holder).getTv_sheetRow2().setText(list.get(position).getSheetRow2());
        ((SheetJTongJiAdapter.sheetViewHolder) holder).getTv_sheetRow3().setText(list.get(position).getSheetRow3());
        ((SheetJTongJiAdapter.sheetViewHolder) holder).getTv_sheetRow4().setText(list.get(position).getSheetRow4());
        ((SheetJTongJiAdapter.sheetViewHolder) holder).getTv_sheetRow5().setVisibility(View.VISIBLE);
        ((SheetJTongJiAdapter.sheetViewHolder) holder).getTv_sheetRow5().setText(list.get(position).getSheetRow5());

    }

    /**
     * Setting the listener replaces the one left from an earlier bind of this recycled view rather
     * than adding a second. The position is read from the holder when the row is tapped, not
     * captured at bind time, so the reported index follows the row if items move.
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
     * Looks up the six column views once for each inflated row. Each id must exist in the layout;
     * otherwise that field stays null and binding its column throws.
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
     * Receives the tapped row's itemView and its 0-based layout position.
     */
    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view , int position);
    }

}
