/*
 * Lists call records kept as string maps. Each row shows the other party's number, its "belonging"
 * text, a formatted date, and the source province, city and area joined together. When msgInfo is
 * non-empty, a row whose number gives a match count of at least 1 from matchString against it is
 * drawn in red, and any other row in black. A click listener, if one is set before binding,
 * receives the clicked row's view and its current layout position.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.matchString;

import java.util.HashMap;
import java.util.List;

public class TongHuaQingDanAdapter extends RecyclerView.Adapter {
    private List<HashMap<String, String>> list;
    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;
    /**
     * An empty value turns highlighting off; setMsgInfo changes it, but rows already bound keep
     * their colour until they are bound again.
     */
    private String msgInfo = "";
    public String getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view, int position);
    }

    public TongHuaQingDanAdapter(List<HashMap<String, String>> list, String msgInfo) {
        this.list = list;
        this.msgInfo = msgInfo;
    }

    public void setOnRecyclerViewItemListener(OnRecyclerViewItemListener mOnRecyclerViewItemListener) {
        this.mOnRecyclerViewItemListener = mOnRecyclerViewItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.aty_tonghuaqingdan_layout, parent, false);
        sheetViewHolder sheetViewHolder = new sheetViewHolder(view);
        return sheetViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // 进行Item View上的相关数据设置
        if (holder == null) {
            return;
        }
        // The click hook is attached only when a listener is present at bind time, so setting the
        // listener later leaves rows that are already bound without it until they are rebound.
        if (mOnRecyclerViewItemListener != null) {
            itemOnClick(holder);
        }

        sheetViewHolder mViewHolder = ((sheetViewHolder) holder);
        // The colour is set in both branches because holders are recycled; setting it only for
        // matches would leave a red number on a later row that does not match.
        if (!"".equals(msgInfo) && 1 <= matchString.matchStringByRegularExpression(list.get(position).get("other_tel").toString().trim(), msgInfo)) {
            mViewHolder.getTv_sheetRow1().setTextColor(Color.parseColor("#ff0000"));
        } else {
            mViewHolder.getTv_sheetRow1().setTextColor(Color.parseColor("#000000"));
        }
        mViewHolder.getTv_sheetRow1().setText(list.get(position).get("other_tel").toString().trim());
        mViewHolder.getTv_sheetRow3().setText(list.get(position).get("belonging").toString().trim());
        // The "date" value is read as whole seconds and multiplied by 1000 to get milliseconds, so
        // "1600000000" becomes 1600000000000; a non-numeric value makes parseLong throw
        // NumberFormatException.
        mViewHolder.getTv_sheetRow4().setText(DateUtils.todayDate(Long.parseLong(list.get(position).get("date").toString().trim()) * 1000L));
        // Joins the three parts with no separator; each of these keys, like those above, must be
        // present, or toString on the missing value throws NullPointerException.
        mViewHolder.line_item_source_province.setText(list.get(position).get("source_province").toString().trim() + list.get(position).get("source_city").toString().trim() + list.get(position).get("source_area").toString().trim());
    }

    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind, so a row
                // shifted by later inserts or removals reports where it now sits in the layout.
                int viewPosition = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, viewPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's text views once per holder; getTv_sheetRow1 through getTv_sheetRow6
     * expose them under row-order names.
     */
    public class sheetViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public TextView tv_item_phone;
        public TextView tv_item_name;
        public TextView line_item_post;
        public TextView line_item_department;
        public TextView line_item_law_number;
        public TextView line_item_cardid;
        public TextView line_item_source_province;

        private TextView line_shean;
        private TextView line_item_;

        public sheetViewHolder(View view) {
            super(view);
            mView = view;
            line_item_source_province = (TextView) view.findViewById(R.id.line_item_source_province);

            line_shean = (TextView) view.findViewById(R.id.line_shean);
            line_item_ = (TextView) view.findViewById(R.id.line_item_);

            tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
            tv_item_phone = (TextView) view.findViewById(R.id.tv_item_phone);
            line_item_post = (TextView) view.findViewById(R.id.line_item_post);
            line_item_department = (TextView) view.findViewById(R.id.line_item_department);
            line_item_law_number = (TextView) view.findViewById(R.id.line_item_law_number);
            line_item_cardid = (TextView) view.findViewById(R.id.line_item_cardid);
        }

        /**
         * Row 1 is the name view, row 3 the post view and row 4 the department view, so the bound
         * number, "belonging" text and date appear in those views.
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
}
