/*
 * Shows case search results, one string map per row, in rows inflated from serach_anjian_layout,
 * and paints the name and address fields red when matchString reports a hit for the search text
 * held in msgInfo. The constructor keeps the caller's list as it is, so getItemCount and every
 * bind read that same list. setMsgInfo changes only the field, and new colours appear when rows
 * are next bound. Each bind reads case_name, case_address, source_province, source_city,
 * source_area and happen_time, so every map needs all six keys or toString throws a
 * NullPointerException.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.utils.matchString;

import java.util.HashMap;
import java.util.List;

public class SercahAnJianAdapter extends RecyclerView.Adapter {
    /**
     * An empty string means there is no search term: each bind then paints both matched fields
     * grey without calling matchString.
     */
    private String msgInfo = "";

    public String getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    private List<HashMap<String, String>> list;

    public SercahAnJianAdapter(List<HashMap<String, String>> list,
                               String msgInfo) {
        this.msgInfo = msgInfo;
        this.list = list;
    }

    /**
     * Finds the row's views once, when the row is created, so that binding never searches the view
     * tree again; getTv_sheetRow1 to getTv_sheetRow6 return them in the order the bind step fills
     * them.
     */
    public class sheetViewHolder extends RecyclerView.ViewHolder {//初始化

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
            tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
            tv_item_license = (TextView) view.findViewById(R.id.tv_item_license);
            // Field names do not match the ids: this field holds the view with id
            // line_item_case_reason and shows the joined province, city and area text, and
            // line_item_contact_tel holds line_item_case_time and shows happen_time.
            line_item_contact_name = (TextView) view.findViewById(R.id.line_item_case_reason);
            line_item_card_address = (TextView) view.findViewById(R.id.line_item_case_address);
            line_item_contact_tel = (TextView) view.findViewById(R.id.line_item_case_time);
            line_item_case_goods = (TextView) view.findViewById(R.id.line_item_case_goods);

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

    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;

    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view, int postion);
    }

    public void setOnRecyclerViewItemListener(OnRecyclerViewItemListener onRecyclerViewItemListener) {
        mOnRecyclerViewItemListener = onRecyclerViewItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        /**
         *此处可以根据view的形状加载相应的item布局
         */
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.serach_anjian_layout, parent, false);

        RecyclerView.ViewHolder viewHolder = new sheetViewHolder(view);


        return viewHolder;

    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) return;
        // The click handler is attached only if a listener is already set when the row binds, so a
        // listener set later reaches only rows bound after that.
        if (mOnRecyclerViewItemListener != null)
            itemOnClick(holder);

        if (true) {
            // A matchString result of 1 or more counts as a hit: a result of 0 leaves the field
            // grey, and a result of 2 turns it red.
            int mode = 1;
            sheetViewHolder viewHolder = (sheetViewHolder) holder;

            // Both branches set a colour on every bind because row views are recycled, and a row
            // painted red for an earlier item would otherwise keep that colour.
            if (!"".equals(msgInfo)) {
                if (matchString.matchStringByRegularExpression(list.get(position).get("case_name").toString().trim(), msgInfo) >= mode) {

                    viewHolder.getTv_sheetRow1().setTextColor(Color.parseColor("#ff0000"));
                } else {

                    viewHolder.getTv_sheetRow1().setTextColor(Color.parseColor("#737373"));
                }
            } else {
                viewHolder.getTv_sheetRow1().setTextColor(Color.parseColor("#737373"));
            }

            if (!"".equals(msgInfo)) {
                if (matchString.matchStringByRegularExpression(list.get(position).get("case_address").toString().trim(), msgInfo) >= mode) {

                    viewHolder.getTv_sheetRow4().setTextColor(Color.parseColor("#ff0000"));
                } else {
                    viewHolder.getTv_sheetRow4().setTextColor(Color.parseColor("#737373"));
                }

            } else {
                viewHolder.getTv_sheetRow4().setTextColor(Color.parseColor("#737373"));
            }

        }

        sheetViewHolder sheetViewHolder = (sheetViewHolder) holder;
        sheetViewHolder.getTv_sheetRow1().setText(list.get(position).get("case_name").toString().trim());
        // Cleared on every bind so that a recycled row never shows text left over from the item it
        // last held.
        sheetViewHolder.getTv_sheetRow2().setText("");
        sheetViewHolder.getTv_sheetRow3().setText(list.get(position).get("source_province").toString().trim()
                + list.get(position).get("source_city").toString().trim()
                + list.get(position).get("source_area").toString().trim());

        sheetViewHolder.getTv_sheetRow4().setText(list.get(position).get("case_address").toString().trim());
        sheetViewHolder.getTv_sheetRow5().setText(list.get(position).get("happen_time").toString().trim());
        sheetViewHolder.getTv_sheetRow6().setText("");


    }

    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not taken at bind time, so items
                // inserted or removed since the bind still give the row's current place.
                int layoutPosition = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, layoutPosition);

            }
        });

    }

    @Override
    public int getItemCount() {

        return list.size();

    }


}
