/*
 * Lists logistics rows in a RecyclerView with a three-field layout. onBindViewHolder copies
 * rphone, rname and dcity from the HashMap at each position into the views that sheetViewHolder
 * looks up once per inflated row. Clicks go to an optional OnRecyclerViewItemListener, which
 * reports the row's layout position at the moment of the click.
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

/**
 * 物流适配器
 */
public class SercahWuLiu02Adapter extends RecyclerView.Adapter {
    private List<HashMap<String, String>> list;
    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;
    private String msgInfo="";
    public SercahWuLiu02Adapter(List<HashMap<String, String>> list,String msgInfo) {
        this.msgInfo=msgInfo;
        this.list = list;
     }

    public String getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    public void setOnRecyclerViewItemListener(OnRecyclerViewItemListener listener) {
        mOnRecyclerViewItemListener = listener;
    }
    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view, int position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.serach_wuliu02_layout, parent, false);
        return new sheetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Each map must contain rphone, rname and dcity, since each value is dereferenced with
        // toString before it is trimmed.
        if (null == holder) return;
        // The handler is added only while a listener is set and only during a bind, so the
        // listener must be set before the rows are shown to reach every row.
        if (null != mOnRecyclerViewItemListener) {
            itemOnClick(holder);
        }
        ((sheetViewHolder) holder).getTv_sheetRow1().setText(list.get(position).get("rphone").toString().trim());
        ((sheetViewHolder) holder).getTv_sheetRow2().setText(list.get(position).get("rname").toString().trim());
        ((sheetViewHolder) holder).getTv_sheetRow3().setText(list.get(position).get("dcity").toString().trim());


    }

    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when clicked, not when bound, so the position reflects items that moved
                // after binding.
                int position = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * getTv_sheetRow1 to getTv_sheetRow3 return the phone view, the line_item_sname view (which
     * receives rname) and the destination city view, in that order.
     */
    public class sheetViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_item_rphone,line_item_sname,line_item_dcity;
        public View mView;

        public sheetViewHolder(View view) {
            super(view);
            mView = view;
            tv_item_rphone = (TextView) view.findViewById(R.id.tv_item_rphone);
            line_item_sname = (TextView) view.findViewById(R.id.line_item_sname);
            line_item_dcity = (TextView) view.findViewById(R.id.line_item_dcity);


        }

        public TextView getTv_sheetRow1() {

            return tv_item_rphone;
        }

        public TextView getTv_sheetRow2() {

            return line_item_sname;
        }
        public TextView getTv_sheetRow3() {

            return line_item_dcity;
        }
    }
}
