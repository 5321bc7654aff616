/*
 * Shows one row per map, copying its "username", "elfeenum", "eldate", "eltype" and "eladdress"
 * entries into text views. When msgInfo is non-empty, the username text turns red for rows where
 * matchString.matchStringByRegularExpression returns 1 or more, and black otherwise. The listener
 * from setOnRecyclerViewItemListener is attached to each row while it binds and gets the row's
 * layout position at tap time.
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

public class YongDianDaHuAdapter extends
        RecyclerView.Adapter {
    /**
     * All five entries are required in every map: a missing one makes toString throw
     * NullPointerException, and a null list fails in getItemCount.
     */
    private List<HashMap<String, String>> list;
    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;
    /**
     * Text matched against usernames; the empty string turns the red highlight off.
     */
    private String msgInfo = "";
    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view, int position);
    }
    public YongDianDaHuAdapter(List<HashMap<String, String>> list, String msginfo) {
        this.list = list;
        this.msgInfo = msginfo;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    /**
     * Does not redraw; call notifyDataSetChanged afterwards so rows already bound change colour.
     */
    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    /**
     * Rows already bound keep no item listener until they are bound again.
     */
    public void setOnRecyclerViewItemListener(
            OnRecyclerViewItemListener listener) {
        mOnRecyclerViewItemListener = listener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.aty_yongdiandahu_layout, parent, false);
        return new sheetViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                 final int i) {
        if (viewHolder == null) {
            return;
        }
        if (mOnRecyclerViewItemListener != null) {
            itemOnClick(viewHolder);
        }
        final sheetViewHolder holder = (sheetViewHolder) viewHolder;
        // Both colours are set each time because a recycled holder would otherwise keep a previous
        // row's red.
        if (!"".equals(msgInfo) && matchString.matchStringByRegularExpression(list.get(i).get("username").toString().trim(), msgInfo)>=1) {
            holder.getTv_sheetRow1().setTextColor(Color.parseColor("#ff0000"));
        }else{
            holder.getTv_sheetRow1().setTextColor(Color.parseColor("#000000"));
        }
        // Views are filled both directly and through the row getters: row1 is tv_item_name, row3
        // line_item_post and row4 line_item_department.
        holder.tv_item_phone.setText(list.get(i).get("elfeenum").toString().trim());
        holder.getTv_sheetRow1().setText(list.get(i).get("username").toString().trim());
        holder.getTv_sheetRow4().setText(list.get(i).get("eldate").toString().trim());
        holder.getTv_sheetRow3().setText(list.get(i).get("eltype").toString().trim());
        holder.line_item_source_province.setText(list.get(i).get("eladdress").toString().trim());
    }


    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * 一般列表控件
     * ViewHolder
     */
    public class sheetViewHolder extends RecyclerView.ViewHolder {

        public TextView line_item_source_province;
        private TextView line_shean;
        private TextView line_item_;
        public TextView tv_item_name;
        public TextView tv_item_phone;
        public TextView line_item_post;
        public TextView line_item_department;
        public TextView line_item_law_number;
        public TextView line_item_cardid;
        // 自定义view
        public View mView;

        /**
         * 构造方法
         *
         * @param itemView 自定义view
         */
        public sheetViewHolder(View itemView) {
            super(itemView);

            mView = itemView;

            line_item_source_province = (TextView) itemView.findViewById(R.id.line_item_source_province);
            line_shean = (TextView) itemView.findViewById(R.id.line_shean);
            line_item_ = (TextView) itemView.findViewById(R.id.line_item_);
            tv_item_name = (TextView) itemView.findViewById(R.id.tv_item_name);
            tv_item_phone = (TextView) itemView.findViewById(R.id.tv_item_phone);
            line_item_post = (TextView) itemView.findViewById(R.id.line_item_post);
            line_item_department = (TextView) itemView.findViewById(R.id.line_item_department);
            line_item_law_number = (TextView) itemView.findViewById(R.id.line_item_law_number);
            line_item_cardid = (TextView) itemView.findViewById(R.id.line_item_cardid);

        }

        /**
         * Getters one to six return tv_item_name, line_shean, line_item_post,
         * line_item_department, line_item_law_number and line_item_cardid in turn.
         */
        public TextView getTv_sheetRow1() {
            return tv_item_name;
        }

        public  TextView getTv_sheetRow2() {
            return line_shean;
        }

        public  TextView getTv_sheetRow3() {
            return line_item_post;
        }

        public  TextView getTv_sheetRow4() {
            return line_item_department;
        }

        public  TextView getTv_sheetRow5() {
            return line_item_law_number;
        }

        public  TextView getTv_sheetRow6() {
            return line_item_cardid;
        }
    }
}
