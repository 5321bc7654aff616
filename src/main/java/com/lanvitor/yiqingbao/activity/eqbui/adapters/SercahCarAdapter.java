/*
 * Shows vehicle search results, one string map per row, in rows inflated from serach_car_layout,
 * and paints the plate field red when matchString reports a hit for msgInfo in carNum. Each bind
 * reads carNum, carStyleStr, dicCarTypeStr, source_city, source_area and data_type, so every map
 * needs these keys. Only the three-argument constructor sets msgInfo and context. setMsgInfo
 * replaces the term used by later binds.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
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

public class SercahCarAdapter extends RecyclerView.Adapter {

    private Context context;
    private String msgInfo;

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    public SercahCarAdapter(String msgInfo, Context context, List<HashMap<String, String>> list) {
        this.context = context;
        this.msgInfo = msgInfo;
        this.list = list;
    }

    private List<HashMap<String, String>> list;

    /**
     * Leaves msgInfo and context null; setMsgInfo is the only other way to give the adapter a
     * search term.
     */
    public SercahCarAdapter(List<HashMap<String, String>> list) {
        this.list = list;
    }


    /**
     * Caches the row views at creation. There is no getTv_sheetRow2; rows 3 to 5 return the
     * cardid, domicile and residence views, which show style, type and city plus area.
     */
    public class sheetViewHolder extends RecyclerView.ViewHolder {//初始化

        public View mView;
        public TextView tv_item_name;
        public TextView line_item_cardid;
        public TextView line_item_domicile;
        public TextView line_item_residence;
        public TextView line_shean;


        public sheetViewHolder(View view) {
            super(view);
            mView = view;
            tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
            line_item_cardid = (TextView) view.findViewById(R.id.line_item_cardid);
            line_item_domicile = (TextView) view.findViewById(R.id.line_item_domicile);
            line_item_residence = (TextView) view.findViewById(R.id.line_item_residence);
            line_shean = (TextView) view.findViewById(R.id.line_shean);

        }

        public TextView getTv_sheetRow1() {
            return tv_item_name;
        }



        public TextView getTv_sheetRow3() {
            return line_item_cardid;
        }

        public TextView getTv_sheetRow4() {
            return line_item_domicile;
        }

        public TextView getTv_sheetRow5() {
            return line_item_residence;
        }

        public TextView getTv_sheetRow6() {
            return line_shean;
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.serach_car_layout, parent, false);

        RecyclerView.ViewHolder viewHolder = new sheetViewHolder(view);


        return viewHolder;

    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) return;
        // Installed only when a listener exists at bind time; rows bound before
        // setOnRecyclerViewItemListener get no handler until they bind again.
        if (mOnRecyclerViewItemListener != null)
            itemOnClick(holder);
        sheetViewHolder sheetViewHolder = (sheetViewHolder) holder;

        if (true) {
            // The threshold for a hit: a matchString result of 1 or more paints carNum red, and
            // any other result leaves it grey.
            int num = 1;

            // The colour is set in every branch so that a recycled row does not keep red from an
            // earlier item.
            if (!"".equals(msgInfo)) {
                if (matchString.matchStringByRegularExpression(list.get(position).get("carNum").toString().trim(), msgInfo) >= num) {

                    sheetViewHolder.getTv_sheetRow1().setTextColor(Color.parseColor("#ff0000"));
                } else {

                    sheetViewHolder.getTv_sheetRow1().setTextColor(Color.parseColor("#656565"));
                }
            } else {
                sheetViewHolder.getTv_sheetRow1().setTextColor(Color.parseColor("#656565"));
            }

        }
        sheetViewHolder.getTv_sheetRow1().setText(list.get(position).get("carNum").toString().trim());
        sheetViewHolder.getTv_sheetRow3().setText(list.get(position).get("carStyleStr").toString().trim());
        sheetViewHolder.getTv_sheetRow4().setText(list.get(position).get("dicCarTypeStr").toString().trim());
        // City and area are joined with no separator, so "CityA" and "AreaB" show as "CityAAreaB".
        sheetViewHolder.getTv_sheetRow5().setText(list.get(position).get("source_city").toString().trim()
                + list.get(position).get("source_area").toString().trim());
        // The value is trimmed before the compare, so " 1 " also selects the first label, and "2"
        // selects the second.
        if ("1".equals(list.get(position).get("data_type").toString().trim())) {
            sheetViewHolder.getTv_sheetRow6().setText("涉案车辆");
        }

        if ("2".equals(list.get(position).get("data_type").toString().trim())) {
            sheetViewHolder.getTv_sheetRow6().setText("嫌疑车辆");
        }

    }

    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so the listener gets the row's current layout position even if
                // the list changed after the bind.
                int layoutPosition = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, layoutPosition);

            }
        });

    }

    @Override
    public int getItemCount() {

        // The count is the size of the list shared with the caller; changes to that list appear
        // once the adapter is notified.
        return list.size();

    }


}
