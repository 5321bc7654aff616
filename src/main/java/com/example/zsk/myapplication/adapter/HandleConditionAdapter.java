/*
 * Shows a list of strings as single-choice rows, each with a check image and a text label. On
 * bind, a row is highlighted with the on image and colour #158BEB; other rows get the off image
 * and black text. Until setClickPosition gives a position, the highlighted row is the one whose
 * text equals the string passed as checked. After that, only the row at clickPosition is
 * highlighted. A tap passes the row position to the listener and colours the tapped row's text at
 * once.
 */
package com.example.zsk.myapplication.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;

import java.util.List;

public class HandleConditionAdapter extends RecyclerView.Adapter<HandleConditionAdapter.HandleConditionViewHolder> {
    private List<String> data;
    private OnItemClickListener listener;
    /**
     * -1 means no row has been chosen yet, so binding falls back to matching the checked text.
     */
    private int clickPosition=-1;
    /**
     * The preselected value, compared by equals with each row's text.
     */
    private String checked;
    private boolean isUpdate=false;

    public HandleConditionAdapter(List<String> data, String checked) {
        this.data = data;
        this.checked = checked;
    }
    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }
    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }


    public void setOnCLickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void OnClick(int position);
    }

    @Override
    public HandleConditionAdapter.HandleConditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_condition_layout, parent, false);
        return new HandleConditionViewHolder(view);
    }


    @Override
    public void onBindViewHolder(HandleConditionViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }

        holder.reason.setText(data.get(position));

        // With no clicked row, a checked value of "" leaves every row off. A null checked value
        // also leaves all rows off, because "".equals(null) and text.equals(null) are both false.
        // With data ["a","b"] and checked "b", only row 1 is highlighted.
        if (clickPosition == -1) {
            if (!"".equals(checked)) {
                if (data.get(position).equals(checked)) {
                    holder.imageView.setImageResource(R.drawable.btn_check_on_holo_light);
                    holder.reason.setTextColor(Color.parseColor("#158BEB"));
                } else {
                    holder.imageView.setImageResource(R.drawable.btn_check_off_holo_light);
                    holder.reason.setTextColor(Color.parseColor("#000000"));
                }
            } else {
                holder.imageView.setImageResource(R.drawable.btn_check_off_holo_light);
                holder.reason.setTextColor(Color.parseColor("#000000"));
            }

        } else {
            // Once a position is set, the checked text no longer matters: clickPosition 0
            // highlights row 0 even if checked names row 1.
            if (clickPosition != position) {
                holder.imageView.setImageResource(R.drawable.btn_check_off_holo_light);
                holder.reason.setTextColor(Color.parseColor("#000000"));
            } else {
                holder.imageView.setImageResource(R.drawable.btn_check_on_holo_light);
                holder.reason.setTextColor(Color.parseColor("#158BEB"));
            }

        }


        // The tap colours only this row. Other rows keep their look until they are bound again,
        // and that is when clickPosition takes effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnClick(position);
                }
                holder.reason.setTextColor(Color.parseColor("#158BEB"));
                holder.imageView.setVisibility(View.VISIBLE);
            }

        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    class HandleConditionViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView reason;

        public HandleConditionViewHolder(View itemView) {
            super(itemView);
            reason = (TextView) itemView.findViewById(R.id.item_contidion_tv);
            imageView = (ImageView) itemView.findViewById(R.id.item_contidion_iv);
        }
    }


}
