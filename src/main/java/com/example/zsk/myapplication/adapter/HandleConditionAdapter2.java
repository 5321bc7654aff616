/*
 * Shows a list of BianGeng entries as rows, each with the entry's name and a check icon. Selected
 * entries get a checked icon and coloured text, and others get an unchecked icon and black text.
 * The list passed to the constructor is kept by reference and is read on every bind and count, so
 * changes the caller makes show after a notify call. A tap on a row sends the row's current
 * adapter position and the whole backing list to the registered OnItemClickListener.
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
import com.lanvitor.yiqingbao.activity.eqbui.model.BianGeng;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public class HandleConditionAdapter2 extends RecyclerView.Adapter<HandleConditionAdapter2.HandleConditionViewHolder> implements View.OnClickListener {
    private List<BianGeng> data;
    private static final int MYLIVE_MODE_CHECK = 0;
    int mEditMode = MYLIVE_MODE_CHECK;

    public HandleConditionAdapter2(List<BianGeng> data) {
        this.data = data;
    }

    /**
     * Replaces a null list with a new empty one and returns the same reference the adapter binds
     * from, so callers that edit it change the rows directly.
     */
    public List<BianGeng> getMyLiveList() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }


    /**
     * 保存自定义事件回调接口的引用
     */
    private OnItemClickListener mOnItemClickListener;


    /**
     * 自定义事件回调接口
     */
    public interface OnItemClickListener {
        /**
         * 触发Item的单击
         *
         * @param position Item 位置
         */
        public void onItemClickListener(int position,List<BianGeng> list);


    }

    /**
     * 设置自定义事件回调
     *
     * @param onItemClickListener 自定义事件回调
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 显示编辑状态或者选择状态
     */
    public void setEditMode(final int mode) {
        // Storing the mode and calling notifyDataSetChanged rebinds every visible row.
        this.mEditMode = mode;
        notifyDataSetChanged();

    }


    @Override
    public HandleConditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_condition_layout, parent, false);
        HandleConditionViewHolder viewHolder = new HandleConditionViewHolder(view);
        // The adapter is set as the click listener at creation, but onBindViewHolder replaces it
        // on every bind with the listener that reports the tap.
        view.setOnClickListener(this);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final HandleConditionViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        BianGeng bianGeng = data.get(position);
        holder.reason.setText(data.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so the position stays correct after
                // inserts or removals since the bind; while a layout update is pending it can be
                // RecyclerView.NO_POSITION (-1).
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(),data);
            }
        });
        MLog.i("editorStatus",bianGeng.isSelect+"----"+position);
        // Both branches set the icon and the text colour, so a recycled holder never keeps the
        // look of the entry it showed before.
        if (bianGeng.isSelect()) {
            holder.imageView.setImageResource(R.drawable.btn_check_on_holo_light);
            holder.reason.setTextColor(Color.parseColor("#158BEB"));
        } else {
            holder.imageView.setImageResource(R.drawable.btn_check_off_holo_light);
            holder.reason.setTextColor(Color.parseColor("#000000"));
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {

    }

    class HandleConditionViewHolder extends RecyclerView.ViewHolder {
        private TextView reason;
        private ImageView imageView;

        public HandleConditionViewHolder(View itemView) {
            super(itemView);
            // Both views must exist in item_condition_layout, or the fields stay null and binding
            // fails.
            reason = (TextView) itemView.findViewById(R.id.item_contidion_tv);
            imageView = (ImageView) itemView.findViewById(R.id.item_contidion_iv);

        }
    }

}
