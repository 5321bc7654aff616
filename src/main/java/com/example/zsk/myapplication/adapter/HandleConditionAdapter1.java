/*
 * Shows each string of a list, trimmed, as the text of one row. The list comes from the
 * constructor and is read by position when binding and counting rows. setEditMode stores a mode
 * value and asks RecyclerView to bind every visible row again.
 */
package com.example.zsk.myapplication.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;

import java.util.ArrayList;
import java.util.List;

public class HandleConditionAdapter1 extends RecyclerView.Adapter<HandleConditionAdapter1.HandleConditionViewHolder>implements View.OnClickListener{
    private final static int    MYLIVE_MODE_CHECK   = 0;
    private List<String> data;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Starts at MYLIVE_MODE_CHECK, which is 0, until setEditMode replaces it.
     */
    int mEditMode = MYLIVE_MODE_CHECK;

    public interface OnItemClickListener
    {
        public void onItemClickListener(int position, List<String> selectedList);
    }

    public HandleConditionAdapter1(List<String> data) {
        this.data = data;
    }

    /**
     * Replaces a null list with a new empty ArrayList, so callers always get a non-null list that
     * the adapter then keeps.
     */
    public List<String> getMyLiveList() {
        if(data == null)
        {
            data = new ArrayList<String>();
        }
        return data;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * notifyDataSetChanged makes every visible row bind again after the mode changes.
     */
    public void setEditMode(int editMode) {
        this.mEditMode = editMode;
        notifyDataSetChanged();
    }


    @Override
    public HandleConditionAdapter1.HandleConditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_condition1_layout, parent, false);
        HandleConditionViewHolder viewHolder=new HandleConditionViewHolder(view);
        // Each inflated row view has this adapter as its click handler, so row taps arrive at
        // onClick below.
        view.setOnClickListener(this);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(HandleConditionViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        // Leading and trailing spaces are trimmed, so " x " shows as "x".
        holder.reason.setText(data.get(position).toString().trim());


    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View view) {


    }


    class HandleConditionViewHolder extends RecyclerView.ViewHolder {
        private TextView reason;

        public HandleConditionViewHolder(View itemView) {
            super(itemView);
            reason = (TextView) itemView.findViewById(R.id.item_contidion_tv);

        }


    }


}
