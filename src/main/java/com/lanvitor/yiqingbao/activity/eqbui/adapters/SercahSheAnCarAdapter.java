/*
 * Lists case records in rows inflated from serach_sheancar_layout, with each record held as a map
 * of string to string. onCreateViewHolder inflates the row and sheetViewHolder looks up its six
 * text views once. onBindViewHolder writes the case name, the handling unit joined with its
 * department, the address and the time into four of those views and clears the other two. A click
 * on a row goes to the OnRecyclerViewItemListener with the row's layout position, but only when
 * the listener was registered before the row was bound.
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

public class SercahSheAnCarAdapter extends RecyclerView.Adapter {
    /**
     * Extra text given at construction and kept for callers through getMsgInfo and setMsgInfo. Row
     * binding does not read it.
     */
    private String msgInfo = "";
    private List<HashMap<String, String>> list;
    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;

    public String getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    /**
     * Each map must contain "case_name", "deal_unit", "deal_depart", "case_address" and
     * "happen_time", because binding calls toString() on each value without a null check.
     */
    public SercahSheAnCarAdapter(List<HashMap<String, String>> mInfo, String msgInfo) {
        this.msgInfo = msgInfo;
        this.list = mInfo;
    }


    public void setOnRecyclerViewItemListener(OnRecyclerViewItemListener onRecyclerViewItemListener) {
        this.mOnRecyclerViewItemListener = onRecyclerViewItemListener;
    }

    //建立起视图
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.serach_sheancar_layout, parent, false);
        sheetViewHolder holder = new sheetViewHolder(view);
        return holder;
    }

    //填充到holder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        // The click handler is set per bind and only when a listener exists, so a listener
        // registered later only takes effect on rows bound afterwards.
        if (null != mOnRecyclerViewItemListener) {
            itemOnClick(holder);
        }
        sheetViewHolder mholder = (sheetViewHolder) holder;
        mholder.getTv_sheetRow1().setText(list.get(position).get("case_name").toString().trim());
        // Two slots are set to empty strings on every bind, so a recycled holder never shows text
        // from an earlier record.
        mholder.getTv_sheetRow2().setText("");
        // The unit and department are trimmed and joined with no separator, so "A " and " B"
        // become "AB".
        mholder.getTv_sheetRow3().setText(list.get(position).get("deal_unit").toString().trim() +
                list.get(position).get("deal_depart").toString().trim());
        mholder.getTv_sheetRow4().setText(list.get(position).get("case_address").toString().trim());
        mholder.getTv_sheetRow5().setText(list.get(position).get("happen_time").toString().trim());
        mholder.getTv_sheetRow6().setText("");
    }

    //为控件绑定监听器
    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, which gives the row's current index
                // in the layout.
                int pos = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, pos);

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
     * Holds six text views from the row layout. Several field names differ from their ids; for
     * example, line_item_contact_name holds the line_item_case_reason view.
     */
    public class sheetViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public TextView tv_item_name;
        public TextView tv_item_license;
        public TextView line_item_contact_name;
        public TextView line_item_card_address;
        public TextView line_item_contact_tel;
        public TextView line_item_case_goods;

        public sheetViewHolder(View view) {
            super(view);
            mView = view;
            tv_item_name = mView.findViewById(R.id.tv_item_name);
            tv_item_license = mView.findViewById(R.id.tv_item_license);
            // Row 3 in the getters is this case_reason view, and binding fills it with the unit
            // plus department.
            line_item_contact_name = mView.findViewById(R.id.line_item_case_reason);
            line_item_card_address = mView.findViewById(R.id.line_item_case_address);
            // line_item_contact_tel holds the case_time view, returned by getTv_sheetRow5, and
            // binding fills it with "happen_time".
            line_item_contact_tel = mView.findViewById(R.id.line_item_case_time);
            line_item_case_goods = mView.findViewById(R.id.line_item_case_goods);

        }

        public TextView getTv_sheetRow1() {
            return tv_item_name;
        }

        public TextView getTv_sheetRow2() {
            return tv_item_license;
        }

        public TextView getTv_sheetRow3() {
            return line_item_contact_name;
        }

        public TextView getTv_sheetRow4() {
            return line_item_card_address;
        }

        public TextView getTv_sheetRow5() {
            return line_item_contact_tel;
        }

        public TextView getTv_sheetRow6() {
            return line_item_case_goods;
        }
    }
}
