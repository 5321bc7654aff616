/*
 * Binds a list of string maps to rows of six text fields for a RecyclerView and can report row
 * taps to a listener. Each map must supply the keys checked_user, license, time, check_addr,
 * scene_person and idcard. onBindViewHolder reads those keys, trims each value and writes them
 * into the holder's text views in that order. The msgInfo string is only stored and returned
 * through its getter and setter.
 */
package com.example.zsk.yiqingbaotest.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;

import java.util.HashMap;
import java.util.List;

public class KanYanDanJuAdapter extends RecyclerView.Adapter {
    private  String msgInfo="";

    private  List<HashMap<String,String>> list;

    /**
     * This stays null unless it is set; while it is null, rows are bound without a click handler.
     */
    private KanYanDanJuAdapter.OnRecyclerViewItemListener mOnRecyclerViewItemListener;
    public  KanYanDanJuAdapter(List<HashMap<String,String>> list, String msgInfo){
        this.msgInfo=msgInfo;
        this.list=list;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    public void setOnRecyclerViewItemListener(KanYanDanJuAdapter.OnRecyclerViewItemListener mOnRecyclerViewItemListener) {
        this.mOnRecyclerViewItemListener = mOnRecyclerViewItemListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.serach_kanyandan_layout,parent,false);
        return new sheetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder==null){
            return;
        }
        // The click handler is attached during each bind. A listener set after rows are shown
        // reaches them only as they are bound again.
        if(mOnRecyclerViewItemListener!=null){
            itemOnClick(holder);
        }

        // The cast holds because onCreateViewHolder only creates sheetViewHolder instances.
        sheetViewHolder holder1=(sheetViewHolder)holder;
        // Every value is trimmed before display. Each map must contain all six keys, because every
        // value is read and converted without a null check.
        holder1.getTv_sheetRow1().setText(list.get(position).get("checked_user").toString().trim());
        holder1.getTv_sheetRow2().setText(list.get(position).get("license").toString().trim());
        holder1.getTv_sheetRow3().setText(list.get(position).get("time").toString().trim());
        holder1.getTv_sheetRow4().setText(list.get(position).get("check_addr").toString().trim());
        holder1.getTv_sheetRow5().setText(list.get(position).get("scene_person").toString().trim());
        holder1.getTv_sheetRow6().setText(list.get(position).get("idcard").toString().trim());
    }
    private void itemOnClick(final RecyclerView.ViewHolder holder){
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time. It
                // therefore reflects the row's current place in the layout even after items move.
                int pos=holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView,pos);
            }
        });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Caches the six text views of one row, found once by id when the holder is built. The
     * numbered getters return them in the order the adapter fills them.
     */
    public class sheetViewHolder extends RecyclerView.ViewHolder
    {
        public View mView;   //根布局
        public TextView tv_item_checked_user;    //第一行信息
        public TextView tv_item_license;
        public TextView line_item_time;
        public TextView line_item_check_addr;
        public TextView line_item_scene_person;
        public TextView line_item_idcard;
        public sheetViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            tv_item_checked_user = (TextView) itemView.findViewById(R.id.tv_item_checked_user);
            tv_item_license = (TextView) itemView.findViewById(R.id.tv_item_license);
            line_item_time = (TextView) itemView.findViewById(R.id.line_item_time);
            line_item_check_addr = (TextView) itemView.findViewById(R.id.line_item_check_addr);
            line_item_scene_person = (TextView) itemView.findViewById(R.id.line_item_scene_person);
            line_item_idcard = (TextView) itemView.findViewById(R.id.line_item_idcard);
        }
        public TextView getTv_sheetRow1(){
            return tv_item_checked_user;
        }
        public TextView getTv_sheetRow2(){return  tv_item_license;}
        public TextView getTv_sheetRow3(){return  line_item_time;}
        public TextView getTv_sheetRow4(){return  line_item_check_addr;}
        public TextView getTv_sheetRow5(){return  line_item_scene_person;}
        public TextView getTv_sheetRow6(){
            return  line_item_idcard;}
    }
    /**
     * Receives the tapped row's view and its layout position at the moment of the tap.
     */
    public interface OnRecyclerViewItemListener{
        void onItemClickListener(View view,int pos);
    }
}
