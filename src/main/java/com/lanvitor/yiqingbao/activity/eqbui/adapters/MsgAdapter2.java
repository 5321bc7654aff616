/*
 * Binds MsgShiChang messages into the same line_msg_item row layout used by MsgAdapter. It fills
 * only the time, shipment number, shipping company and message text, each in its own view. Each
 * row's holder catches taps and sends the row's current position through onItemClick2 to the
 * RecycleItemClickListener2 given at construction. The caller's list object is kept, so
 * getItemCount tracks its size.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChang;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener2;

import java.util.ArrayList;
import java.util.List;

public class MsgAdapter2 extends RecyclerView.Adapter<MsgAdapter2.MyViewHolder>
        implements View.OnClickListener {

    private Context context;
    private List<MsgShiChang> ImageUrls = new ArrayList<>();
    private RecyclerView recyclerview;
    /**
     * Each instance keeps its own listener, which only its own item taps call.
     */
    private RecycleItemClickListener2 itemClickListener;//点击接口

    public MsgAdapter2(Context context, List<MsgShiChang> Images,
                      RecyclerView recyclerview, RecycleItemClickListener2 itemClickListener) {
        this.context = context;
        this.ImageUrls = Images;
        this.recyclerview = recyclerview;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets the RecyclerView attach the row itself, while the row still gets
        // its layout params from the parent.
        View line = LayoutInflater.from(context).inflate(R.layout.line_msg_item,
                parent,false);
        MyViewHolder holder = new MyViewHolder(line);
        return holder;

    }

    //将数据绑定上去（列表数据）
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Only four views are bound; the other views in the shared layout keep what the layout
        // itself defines.
        holder.tv_item_shijian.setText(ImageUrls.get(position).getTime());
        holder.line_item_wuliudanhao.setText(ImageUrls.get(position).getDanhao());
        holder.line_item_wuliu.setText(ImageUrls.get(position).getWuliu());
        holder.line_item_msg.setText(ImageUrls.get(position).getMsg());
    }

    @Override
    public int getItemCount() {
        return ImageUrls.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView tv_item_shijian;
        private TextView line_item_wuliudanhao;
        private TextView line_item_wuliu;
        private TextView line_item_msg;
        private TextView line_item_city;

        //加载布局id
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_item_shijian = (TextView) itemView.findViewById(R.id.tv_item_shijian);
            line_item_wuliudanhao = (TextView)itemView.findViewById(R.id.line_item_wuliudanhao);
            line_item_wuliu = (TextView) itemView.findViewById(R.id.line_item_wuliu);
            line_item_msg = (TextView) itemView.findViewById(R.id.line_item_msg);
            // Registering the holder as the row's listener ties each tap to this holder, which
            // reads its own adapter position at tap time.
            itemView.setOnClickListener(this);
        }

        /**
         * The position can be RecyclerView.NO_POSITION (-1) if the row was removed before the tap
         * was handled.
         */
        @Override
        public void onClick(View v) {
            //将position回调给activity
            itemClickListener.onItemClick2(v,getAdapterPosition());
        }
    }

    @Override
    public void onClick(View v) {
        int position = recyclerview.getChildAdapterPosition(v);
    }

}
