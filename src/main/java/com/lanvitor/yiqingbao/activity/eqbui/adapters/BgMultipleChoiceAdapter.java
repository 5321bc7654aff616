/*
 * Shows people as checkbox rows whose tick mirrors each Person's checked flag. The adapter never
 * changes that flag. A tap only reports the row position to the listener, which must update the
 * Person and notify the adapter before the tick moves.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.Person;

import java.util.List;

/**
 * 人员多选：每项一个勾选框显示姓名，点击由调用方切换选中状态
 */
public class BgMultipleChoiceAdapter extends RecyclerView.Adapter<BgMultipleChoiceAdapter.MyHolder> {
    private List<Person> list;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BgMultipleChoiceAdapter(List<Person> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bg_multiple_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        Person person = list.get(position);
        holder.cb_doc.setText(person.getName());
        // Set on every bind so that a recycled row never keeps the tick of the person it showed
        // before.
        holder.cb_doc.setChecked(person.isChecked());
        // A new listener per bind. The position is read at tap time with getLayoutPosition, so it
        // stays correct after rows move without a rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so it can be set after binding; with
                // none set, taps do nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public CheckBox cb_doc;

        public MyHolder(View itemView) {
            super(itemView);
            cb_doc = (CheckBox) itemView.findViewById(R.id.cb_doc);
            // 勾选只随数据变化，点击交给整项
            cb_doc.setClickable(false);
        }
    }
}
