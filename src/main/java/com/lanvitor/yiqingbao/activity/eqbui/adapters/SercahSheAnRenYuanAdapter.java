/*
 * Lists case records in rows inflated from serach_sheanrenyuan_layout, with each record stored as
 * a map of string to string. onCreateViewHolder creates a row and sheetViewHolder caches its six
 * text views. onBindViewHolder then fills four of them from the record's "case_name", "deal_unit"
 * plus "deal_depart", "case_address" and "happen_time", and sets the other two to empty text.
 * itemOnClick ties a row click to the OnRecyclerViewItemListener, which receives the row view and
 * its layout position. It does this only when the listener was set before the row bound.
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

public class SercahSheAnRenYuanAdapter extends RecyclerView.Adapter {
    /**
     * Text passed in at construction and readable or replaceable through getMsgInfo and
     * setMsgInfo. Binding does not use it.
     */
    private String msgInfo = "";
    private List<HashMap<String, String>> list;
    private SercahSheAnRenYuanAdapter.OnRecyclerViewItemListener mOnRecyclerViewItemListener;

    public String getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    /**
     * The adapter keeps this list reference. getItemCount returns its size, so changes to the list
     * show only after the adapter is notified.
     */
    public SercahSheAnRenYuanAdapter(List<HashMap<String, String>> mInfo, String msgInfo) {
        this.msgInfo = msgInfo;
        this.list = mInfo;
    }


    public void setOnRecyclerViewItemListener(SercahSheAnRenYuanAdapter.OnRecyclerViewItemListener onRecyclerViewItemListener) {
        this.mOnRecyclerViewItemListener = onRecyclerViewItemListener;
    }

    //建立起视图
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.serach_sheanrenyuan_layout, parent, false);
        SercahSheAnRenYuanAdapter.sheetViewHolder holder = new SercahSheAnRenYuanAdapter.sheetViewHolder(view);
        return holder;
    }

    //填充到holder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        // With no listener registered at bind time, no click handler is added and the row does not
        // respond to taps.
        if (null != mOnRecyclerViewItemListener) {
            itemOnClick(holder);
        }
        SercahSheAnRenYuanAdapter.sheetViewHolder mholder = (SercahSheAnRenYuanAdapter.sheetViewHolder) holder;
        mholder.getTv_sheetRow1().setText(list.get(position).get("case_name").toString().trim());
        // Rows 2 and 6 are cleared on every bind, so recycled views do not keep text from a
        // previous record.
        mholder.getTv_sheetRow2().setText("");
        // The trimmed unit and department values are joined directly with no separator, so "X" and
        // "Y" give "XY". Both keys must exist, or toString() throws.
        mholder.getTv_sheetRow3().setText(list.get(position).get("deal_unit").toString().trim() +
                list.get(position).get("deal_depart").toString().trim());
        mholder.getTv_sheetRow4().setText(list.get(position).get("case_address").toString().trim());
        // "happen_time" is shown exactly as stored, apart from trimming. No date formatting is
        // applied here.
        mholder.getTv_sheetRow5().setText(list.get(position).get("happen_time").toString().trim());
        mholder.getTv_sheetRow6().setText("");
    }

    //为控件绑定监听器
    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position is taken at click time, so it follows the row even if items
                // moved after it was bound.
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
     * Several fields are named differently from the ids they hold. line_item_contact_name holds
     * line_item_case_reason, line_item_card_address holds line_item_case_address, and
     * line_item_contact_tel holds line_item_case_time.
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
            line_item_contact_name = mView.findViewById(R.id.line_item_case_reason);
            line_item_card_address = mView.findViewById(R.id.line_item_case_address);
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

        /**
         * Row 6 is the case_goods view, which binding always sets to empty text.
         */
        public TextView getTv_sheetRow6() {
            return line_item_case_goods;
        }
    }
}
