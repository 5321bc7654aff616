/*
 * Shows logistics records in a RecyclerView, one HashMap per item. The first line and the receiver
 * line turn red when they match the search text in msgInfo. onBindViewHolder first picks the text
 * colours, then fills sender and notice number, check region, receiver, time, grade, number value
 * and source region into the views that sheetViewHolder caches. setMsgInfo changes the search text
 * for later binds, and clicks go to the optional OnRecyclerViewItemListener.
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

/**
 * 物流适配器
 */
public class SercahWuLiuAdapter extends RecyclerView.Adapter {
    private List<HashMap<String, String>> list;
    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;
    /**
     * Empty text disables every highlight check, so the matcher is never called and both lines get
     * their default colours.
     */
    private String msgInfo="";
    public SercahWuLiuAdapter(List<HashMap<String, String>> list,String msgInfo) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.serach_wuliu_layout, parent, false);
        return new sheetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Every map must hold sendcorp, noticeno, rname, check_city, check_area, aftertime,
        // rcrade, rnumberrvalue and the three source_ keys, because each value is dereferenced
        // with toString.
        if (null == holder) return;
        if (null != mOnRecyclerViewItemListener) {
            itemOnClick(holder);
        }
        // the first row shows both sendcorp and noticeno, so a match on either highlights it
        if(!"".equals(msgInfo)&& matchString.matchStringByRegularExpression(list.get(position).get("sendcorp").toString().trim(),msgInfo)>=1){
            ((sheetViewHolder) holder).getTv_sheetRow1().setTextColor(Color.parseColor("#ff0000"));
        }else if(!"".equals(msgInfo)&& matchString.matchStringByRegularExpression(list.get(position).get("noticeno").toString().trim(),msgInfo)>=1){
            ((sheetViewHolder) holder).getTv_sheetRow1().setTextColor(Color.parseColor("#ff0000"));
        }else{
            ((sheetViewHolder) holder).getTv_sheetRow1().setTextColor(Color.parseColor("#656565"));
        }
        // The receiver line has its own check and resets to black, while the first line resets to
        // grey #656565. Both resets matter because recycled holders would otherwise keep the red
        // of an earlier match.
        if(!"".equals(msgInfo)&& matchString.matchStringByRegularExpression(list.get(position).get("rname").toString().trim(),msgInfo)>=1){
            ((sheetViewHolder) holder).getTv_sheetRow3().setTextColor(Color.parseColor("#ff0000"));
        }else{
            ((sheetViewHolder) holder).getTv_sheetRow3().setTextColor(Color.parseColor("#000000"));
        }
        ((sheetViewHolder) holder).getTv_sheetRow1().setText(list.get(position).get("sendcorp").toString().trim()+"["+list.get(position).get("noticeno").toString().trim()+"]");
        ((sheetViewHolder) holder).getTv_sheetRow2().setText(list.get(position).get("check_city").toString().trim()+list.get(position).get("check_area").toString().trim());
        ((sheetViewHolder) holder).getTv_sheetRow3().setText(list.get(position).get("rname").toString().trim());
        ((sheetViewHolder) holder).getTv_sheetRow4().setText(list.get(position).get("aftertime").toString().trim());
        ((sheetViewHolder) holder).getTv_sheetRow5().setText(list.get(position).get("rcrade").toString().trim());
        ((sheetViewHolder) holder).getTv_sheetRow6().setText(list.get(position).get("rnumberrvalue").toString().trim());
        ((sheetViewHolder) holder).line_item_dcity.setText(list.get(position).get("source_province").toString().trim()
                +list.get(position).get("source_city").toString().trim()
                +list.get(position).get("source_area").toString().trim());

    }

    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up at click time so the position is the row's current place in the
                // layout.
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
     * getTv_sheetRow1 gets sendcorp followed by the notice number in brackets, so sendcorp A and
     * noticeno 12 give A[12]. getTv_sheetRow2 returns tv_item_noticeno, which receives check_city
     * plus check_area. getTv_sheetRow3 returns line_item_sname, which receives rname.
     */
    public class sheetViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_item_sendcorp,tv_item_noticeno,line_item_sname,line_item_rname,line_item_rcrade,line_item_rnumber;

        public View mView;
        /**
         * Set directly from onBindViewHolder, which the enclosing adapter may do despite private
         * access, with province, city and area joined without separators.
         */
        private TextView line_item_dcity;

        public sheetViewHolder(View view) {
            super(view);
            mView = view;
            tv_item_sendcorp = (TextView) view.findViewById(R.id.tv_item_sendcorp);
            tv_item_noticeno = (TextView) view.findViewById(R.id.tv_item_noticeno);
            line_item_sname = (TextView) view.findViewById(R.id.line_item_sname);
            line_item_rname = (TextView) view.findViewById(R.id.line_item_rname);
            line_item_rcrade = (TextView) view.findViewById(R.id.line_item_rcrade);
            line_item_rnumber = (TextView) view.findViewById(R.id.line_item_rnumber);
            line_item_dcity = (TextView) view.findViewById(R.id.line_item_dcity);


        }

        public TextView getTv_sheetRow1() {
            return tv_item_sendcorp;
        }

        public TextView getTv_sheetRow2() {

            return tv_item_noticeno;
        }

        public TextView getTv_sheetRow3() {

            return line_item_sname;
        }
        public TextView getTv_sheetRow4() {

            return line_item_rname;
        }
        public TextView getTv_sheetRow5() {

            return line_item_rcrade;
        }
        public TextView getTv_sheetRow6() {

            return line_item_rnumber;
        }
    }
}
