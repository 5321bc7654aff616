/*
 * Shows one table row per entity from registration_authority_item, with five text cells filled
 * from the entity's fields. The row whose first field equals the country set by setCountry is
 * painted grey and all others white, so calling setCountry and then rebinding moves the highlight.
 * Clicks go to an optional OnRecyclerViewItemListener with the row's layout position read at click
 * time.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;

import java.util.List;

public class RegistrationAuthorityAdapter extends RecyclerView.Adapter {
    private List<entity> list;
    private String country;

    /**
     * Takes effect only on rows bound after the call; rows already bound keep their colour until
     * they are rebound.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    public RegistrationAuthorityAdapter(List<entity> list) {
        this.list = list;
    }

    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;

    public void setOnRecyclerViewItemListener(OnRecyclerViewItemListener mOnRecyclerViewItemListener) {
        this.mOnRecyclerViewItemListener = mOnRecyclerViewItemListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.registration_authority_item, parent, false);

        sheetViewHolder viewHolder = new sheetViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // The click handler is attached only if a listener exists at bind time, and it is attached
        // again on every bind, replacing the holder's previous one.
        if (mOnRecyclerViewItemListener != null) {
            itemOnClick(holder);
        }

        // equals against a null country is false, so before setCountry is called every row is
        // white.
        if (list.get(position).getSheetRow1().equals(country)) {
            holder.itemView.setBackgroundColor(Color.parseColor("#cccccc"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        sheetViewHolder sheetViewHolder = (sheetViewHolder) holder;
        // Both fields must hold decimal integer text, or parseInt throws NumberFormatException.
        // The second cell shows their sum, e.g. "12" and "3" give 15.
        int n1 = Integer.parseInt(list.get(position).getSheetRow2());
        int n2 = Integer.parseInt(list.get(position).getSheetRow4());
        int sum = n1 + n2;
        sheetViewHolder.getTv_sheetRow0().setText(list.get(position).getSheetRow1());
        sheetViewHolder.getTv_sheetRow0().setVisibility(View.VISIBLE);
        sheetViewHolder.getTv_sheetRow1().setText(sum + "");
        // Each pair is shown joined by a slash, e.g. values 4 and 9 give "4/9".
        sheetViewHolder.getTv_sheetRow2().setText(list.get(position).getSheetRow3() + "/" + list.get(position).getNeed_alrn());
        sheetViewHolder.getTv_sheetRow3().setText(list.get(position).getCon_need() + "/" + list.get(position).getCon_noneed());
        sheetViewHolder.getTv_sheetRow4().setText(list.get(position).getSheetRow5());
    }

    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition is read when the row is clicked, so the index reflects the
                // row's current place in the layout rather than its position at bind.
                int position = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, position);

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
     * Caches the five cell views found in the row layout; mView holds the row root.
     */
    public class sheetViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final TextView tv_sheetRow0, tv_sheetRow1, tv_sheetRow2, tv_sheetRow3, tv_sheetRow4;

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

        public sheetViewHolder(View view) {
            super(view);
            mView = view;
            tv_sheetRow0 = view.findViewById(R.id.tv_sheetRow0);
            tv_sheetRow1 = view.findViewById(R.id.tv_sheetRow1);
            tv_sheetRow2 = view.findViewById(R.id.tv_sheetRow2);
            tv_sheetRow3 = view.findViewById(R.id.tv_sheetRow3);
            tv_sheetRow4 = view.findViewById(R.id.tv_sheetRow4);
        }
    }
}
