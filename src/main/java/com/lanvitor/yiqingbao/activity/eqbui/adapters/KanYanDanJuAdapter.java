/*
 * Lists records held as string maps, one row per map. Six entries ("checked_user", "license",
 * "time", "check_addr", "scene_person", "idcard") are trimmed and written into the row's text
 * views. A click listener set before binding is attached to each row and reports the holder's
 * layout position. msgInfo is stored from the constructor and exposed through a getter and setter,
 * but binding never reads it.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;

import java.util.HashMap;
import java.util.List;

public class KanYanDanJuAdapter extends RecyclerView.Adapter {
    /**
     * Every map must hold all six keys with non-null values; a missing one makes toString throw
     * during binding.
     */
    private List<HashMap<String, String>> list;
    private String msgInfo = "";


    public KanYanDanJuAdapter(List<HashMap<String, String>> listData, String type) {
        this.msgInfo = type;
        this.list = listData;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    /**
     * 列表项的点击事件接口类*
     */
    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view, int position);
    }

    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;

    /**
     * Only rows bound after this call get the click handler, because attachment happens in
     * onBindViewHolder.
     */
    public void setOnRecyclerViewItemListener(OnRecyclerViewItemListener onRecyclerViewItemListener) {
        this.mOnRecyclerViewItemListener = onRecyclerViewItemListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the parent's context, so rows take the hosting screen's theme.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.serach_kanyandan_layout, parent, false);
        return new sheetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Rows get no click handler while the listener is null.
        if (mOnRecyclerViewItemListener != null) {
            itemOnClick(holder);
        }

        // The cast holds because onCreateViewHolder builds a sheetViewHolder for every view type.
        sheetViewHolder sheetViewHolder = (sheetViewHolder) holder;

        /** 设置数据* **/
        sheetViewHolder.getTv_sheetRow1().setText(list.get(position).get("checked_user").toString().trim());
        sheetViewHolder.getTv_sheetRow2().setText(list.get(position).get("license").toString().trim());
        sheetViewHolder.getTv_sheetRow3().setText(list.get(position).get("time").toString().trim());
        sheetViewHolder.getTv_sheetRow4().setText(list.get(position).get("check_addr").toString().trim());
        sheetViewHolder.getTv_sheetRow5().setText(list.get(position).get("scene_person").toString().trim());
        sheetViewHolder.getTv_sheetRow6().setText(list.get(position).get("idcard").toString().trim());

    }

    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the layout position when the row is clicked rather than when it is bound.
                // It can differ from the adapter position until the next layout pass.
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
     * Getters 1 to 6 return, in order, the checked user, license, time, check address, scene
     * person and ID card views.
     */
    public class sheetViewHolder extends RecyclerView.ViewHolder {

        public View mView;
        public TextView tv_item_checked_user, tv_item_license, line_item_time, line_item_check_addr, line_item_scene_person, line_item_idcard;

        public sheetViewHolder( View view) {
            super(view);
            mView = view;

            tv_item_checked_user = (TextView) view.findViewById(R.id.tv_item_checked_user);
            tv_item_license = (TextView) view.findViewById(R.id.tv_item_license);
            line_item_time = (TextView) view.findViewById(R.id.line_item_time);
            line_item_check_addr = (TextView) view.findViewById(R.id.line_item_check_addr);
            line_item_scene_person = (TextView) view.findViewById(R.id.line_item_scene_person);
            line_item_idcard = (TextView) view.findViewById(R.id.line_item_idcard);

        }

        public TextView getTv_sheetRow1() {
            return tv_item_checked_user;
        }

        public TextView getTv_sheetRow2() {
            return tv_item_license;
        }

        public TextView getTv_sheetRow3() {
            return line_item_time;
        }

        public TextView getTv_sheetRow4() {
            return line_item_check_addr;
        }

        public TextView getTv_sheetRow5() {
            return line_item_scene_person;
        }

        public TextView getTv_sheetRow6() {
            return line_item_idcard;
        }


    }
}
