/*
 * Binds entity records to rows of tognji_item_layout1 with the columns shifted by one. TextViews 0
 * to 4 show sheetRow1 to sheetRow5, and TextView 5 shows sheetRow0. No row number is computed. Row
 * taps reach an OnRecyclerViewItemListener if one is set, and the caller's list is read directly
 * for the count and each row.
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

public class SheetJinRiTongJI2Adapter extends RecyclerView.Adapter {
    private List<entity> list;
    private  SheetJinRiTongJI2Adapter.OnRecyclerViewItemListener mOnRecyclerViewItemListener;
    /**
     * Keeps the caller's list itself rather than a copy, so the list must not be null, and edits
     * to it appear after the adapter is notified.
     */
    public SheetJinRiTongJI2Adapter(List<entity> list) {
        this.list=list;
    }

    /**
     * Because the tap handler reads this field at tap time, a replacement also covers rows already
     * wired. Rows bound while it was null stay unwired until rebound.
     */
    public void setOnRecyclerViewItemListener(SheetJinRiTongJI2Adapter.OnRecyclerViewItemListener
                                                      mOnRecyclerViewItemListener){
        this.mOnRecyclerViewItemListener = mOnRecyclerViewItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets the row take the parent's layout params while RecyclerView does
        // the attaching.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tognji_item_layout1, parent, false);
        return new SheetJinRiTongJI2Adapter.sheetViewHolder(itemView);
    }

    /**
     * Every field is copied without being derived. For an entity whose sheetRow0 is "A" and
     * sheetRow1 is "B", the first TextView reads "B" and the last reads "A". Column 0 is forced
     * visible on each bind. The casts rely on onCreateViewHolder returning only sheetViewHolder.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        if (null != mOnRecyclerViewItemListener) {
            itemOnClick(holder);
        }

        ((SheetJinRiTongJI2Adapter.sheetViewHolder) holder).getTv_sheetRow0().setText((list.get(position).getSheetRow1()));
        ((SheetJinRiTongJI2Adapter.sheetViewHolder) holder).getTv_sheetRow0().setVisibility(View.VISIBLE);
        ((SheetJinRiTongJI2Adapter.sheetViewHolder) holder).getTv_sheetRow1().setText(list.get(position).getSheetRow2());
        ((SheetJinRiTongJI2Adapter.sheetViewHolder) holder).getTv_sheetRow2().setText(list.get(position).getSheetRow3());
        ((SheetJinRiTongJI2Adapter.sheetViewHolder) holder).getTv_sheetRow3().setText(list.get(position).getSheetRow4());
        ((SheetJinRiTongJI2Adapter.sheetViewHolder) holder).getTv_sheetRow4().setText(list.get(position).getSheetRow5());
        ((SheetJinRiTongJI2Adapter.sheetViewHolder) holder).getTv_sheetRow5().setText(list.get(position).getSheetRow0());

    }

    /**
     * Overwrites the listener from any earlier bind of this recycled view, and asks the holder for
     * its position only when tapped, so a moved row reports its current index.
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
        // Follows the list's current size.
        return list.size();
    }

    /**
     * Finds the six column views once per inflated row. A missing id leaves its field null, and
     * binding that column then throws.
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
     * Gets the tapped row's itemView and its 0-based layout position.
     */
    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view , int position);
    }

}
