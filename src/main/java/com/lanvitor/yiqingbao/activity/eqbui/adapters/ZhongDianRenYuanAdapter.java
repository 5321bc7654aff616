/*
 * Shows one row per person record, each given as a string map, with name and sex, address, ID card
 * and source province, city and area. When msgInfo is set, a name that matchString reports as
 * matching it is drawn in red and the others in black. setMsgInfo changes the highlight term but
 * does not redraw by itself. A tap is forwarded to the item listener with the row's layout
 * position, but only on rows bound after the listener was set.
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

public class ZhongDianRenYuanAdapter extends RecyclerView.Adapter {

    /**
     * Each map must hold the keys "user", "sex", "address", "idcard", "source_province",
     * "source_city" and "source_area". A missing key makes get return null, and the toString call
     * on it then throws.
     */
    private List<HashMap<String, String>> list;
    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;
    /**
     * An empty string turns highlighting off. Any other value is passed to matchString as the
     * pattern for each name.
     */
    private String msgInfo = "";


    public ZhongDianRenYuanAdapter(List<HashMap<String, String>> list, String msgInfo) {

        this.list = list;
        this.msgInfo = msgInfo;

    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    /**
     * Rows already on screen keep their old click state until they are bound again, because the
     * click handler is attached during binding.
     */
    public void setOnRecyclerViewItemListener(OnRecyclerViewItemListener mOnRecyclerViewItemListener) {

        this.mOnRecyclerViewItemListener = mOnRecyclerViewItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.aty_zhongdianrenyuan_layout, parent, false);

        return new sheetViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        if (holder == null) {
            return;
        }

        // Attaches the click handler only when a listener exists. Without one the row stays
        // without a handler from this adapter.
        if (mOnRecyclerViewItemListener != null) {

            itemOnClick(holder);

        }


        sheetViewHolder mHolder = (sheetViewHolder) holder;


        // Highlight test: with msgInfo set, a result of 1 or more from matchString colours the
        // name red and anything lower leaves it black. Both branches set a colour so recycled rows
        // never keep a stale red.
        if (!"".equals(msgInfo)) {

            int index = matchString.matchStringByRegularExpression(list.get(position).get("user").toString().trim(), msgInfo);
            if (index >= 1) {
                mHolder.getTv_sheetRow1().setTextColor(Color.parseColor("#ff0000"));
            } else {
                mHolder.getTv_sheetRow1().setTextColor(Color.parseColor("#000000"));

            }
        } else {
            mHolder.getTv_sheetRow1().setTextColor(Color.parseColor("#000000"));
        }
        // The name row reads like "name(sex)", built from the trimmed "user" and "sex" values.
        mHolder.getTv_sheetRow1().setText(list.get(position).get("user").toString().trim() + "(" + list.get(position).get("sex").toString().trim() + ")");
        // The numbered getters map to views by order, not by field name: row 4 is
        // line_item_department and gets the address, and row 3 is line_item_post and gets the ID
        // card.
        mHolder.getTv_sheetRow4().setText(list.get(position).get("address").toString().trim());
        mHolder.getTv_sheetRow3().setText(list.get(position).get("idcard").toString().trim());
        // Source province, city and area are trimmed and joined with no separator.
        mHolder.line_item_source_province.setText(list.get(position).get("source_province").toString().trim() + list.get(position).get("source_city").toString().trim() + list.get(position).get("source_area").toString().trim());

    }

    private void itemOnClick(final RecyclerView.ViewHolder holder) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reads the layout position when the tap happens, so the index matches what is on
                // screen at that moment.
                int layoutPosition = holder.getLayoutPosition();

                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, layoutPosition);

            }
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 自定义ViewHolder
     */
    public class sheetViewHolder extends RecyclerView.ViewHolder {

        public View mView;

        public TextView line_item_source_province;

        public TextView tv_item_name;
        private TextView line_shean;

        public TextView tv_item_phone;

        public TextView line_item_post;
        private TextView line_item_;
        public TextView line_item_department;
        public TextView line_item_law_number;
        public TextView line_item_cardid;

        public sheetViewHolder(View mView) {
            super(mView);


            this.mView = mView;

            line_item_source_province = (TextView) mView.findViewById(R.id.line_item_source_province);

            line_shean = (TextView) mView.findViewById(R.id.line_shean);
            line_item_ = (TextView) mView.findViewById(R.id.line_item_);

            tv_item_name = (TextView) mView.findViewById(R.id.tv_item_name);
            tv_item_phone = (TextView) mView.findViewById(R.id.tv_item_phone);
            line_item_post = (TextView) mView.findViewById(R.id.line_item_post);
            line_item_department = (TextView) mView.findViewById(R.id.line_item_department);
            line_item_law_number = (TextView) mView.findViewById(R.id.line_item_law_number);
            line_item_cardid = (TextView) mView.findViewById(R.id.line_item_cardid);
        }

        /**
         * Row 1 through row 6 return the name, line_shean, post, department, law-number and
         * card-id views in that order.
         */
        public TextView getTv_sheetRow1() {
            return tv_item_name;
        }

        public TextView getTv_sheetRow2() {
            return line_shean;
        }


        public TextView getTv_sheetRow3() {
            return line_item_post;
        }


        public TextView getTv_sheetRow4() {
            return line_item_department;
        }


        public TextView getTv_sheetRow5() {
            return line_item_law_number;
        }


        public TextView getTv_sheetRow6() {
            return line_item_cardid;
        }

    }


    public interface OnRecyclerViewItemListener {

        void onItemClickListener(View view, int position);

    }

}
