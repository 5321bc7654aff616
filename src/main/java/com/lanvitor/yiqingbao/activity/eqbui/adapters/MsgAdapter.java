/*
 * Binds MsgShiChang messages into RecyclerView rows built from line_msg_item. Each row shows time,
 * shipment number, area, text, a forward marker and a type badge. Each row's view holder listens
 * for taps itself and passes the tapped row's current position to the RecycleItemClickListener
 * given at construction, so the owning screen decides what a tap does. The adapter keeps the
 * caller's list object, and getItemCount follows its size.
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
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChang;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.MyViewHolder>
        implements View.OnClickListener {

    private Context context;
    private List<MsgShiChang> ImageUrls = new ArrayList<>();
    private RecyclerView recyclerview;
    /**
     * Each MsgAdapter instance keeps its own listener. Taps reach the listener supplied to the
     * adapter that owns the row.
     */
    private RecycleItemClickListener itemClickListener;//点击接口

    public MsgAdapter(Context context, List<MsgShiChang> Images,
                          RecyclerView recyclerview, RecycleItemClickListener itemClickListener) {
        this.context = context;
        this.ImageUrls = Images;
        this.recyclerview = recyclerview;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View line = LayoutInflater.from(context).inflate(R.layout.line_msg_item,
                parent,false);
        // No click listener is set here; the holder's constructor registers itself, so taps go
        // through MyViewHolder.onClick.
        MyViewHolder holder = new MyViewHolder(line);
        return holder;

    }

    //将数据绑定上去（列表数据）
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv_item_shijian.setText(ImageUrls.get(position).getTime());
        // Example: wuliu "X" and danhao "123" display as X[123].
        holder.line_item_wuliudanhao.setText(ImageUrls.get(position).getWuliu() + "["
                + ImageUrls.get(position).getDanhao() + "]" );
        holder.line_item_wuliu.setText("S");
        // City and area are joined with no separator.
        holder.tv_item_city.setText(ImageUrls.get(position).getTask_city() + ImageUrls.get(position).getTask_area());
        holder.line_item_msg.setText(ImageUrls.get(position).getMsg());
        //[转发]item_zhuanfa消息转发显示
        if("1".equals(ImageUrls.get(position).getChange_status())){
            holder.tv_item_zhuanfa.setText("[转发]");
        }else {
            holder.tv_item_zhuanfa.setText("");
        }
        // The type is trimmed after toString, so a padded value such as " 1 " still matches; a
        // null type throws here. Type 1 sets color, background and text, with the company code
        // appended to the label. Type 2 sets a fixed label with its own color and background.
        if ("1".equals(ImageUrls.get(position).getType().toString().trim())){
            holder.line_item_keyibaoguo.setTextColor(Color.parseColor("#ffba00"));
            holder.line_item_keyibaoguo.setBackgroundResource(R.drawable.xukezheng_circle2);
            holder.line_item_keyibaoguo.setText("推单"+ImageUrls.get(position).getCompany_code());
        }
        if ("2".equals(ImageUrls.get(position).getType().toString().trim())){
            holder.line_item_keyibaoguo.setBackgroundResource(R.drawable.zizhu_circle);
            holder.line_item_keyibaoguo.setText("自查");
            holder.line_item_keyibaoguo.setTextColor(Color.parseColor("#77cbf9"));
        }

    }

    @Override
    public int getItemCount() {
        return ImageUrls.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_item_shijian;
        private TextView line_item_wuliudanhao;
        private TextView line_item_wuliu;
        private TextView line_item_msg;
        private TextView tv_item_city;
        private TextView tv_item_zhuanfa;
        private TextView line_item_keyibaoguo;

        //加载布局id
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_item_shijian = (TextView) itemView.findViewById(R.id.tv_item_shijian);
            line_item_wuliudanhao = (TextView)itemView.findViewById(R.id.line_item_wuliudanhao);
            line_item_wuliu = (TextView) itemView.findViewById(R.id.line_item_wuliu);
            line_item_msg = (TextView) itemView.findViewById(R.id.line_item_msg);
            tv_item_city = (TextView) itemView.findViewById(R.id.tv_item_city);
            tv_item_zhuanfa = (TextView) itemView.findViewById(R.id.tv_item_zhuanfa);
            line_item_keyibaoguo = (TextView) itemView.findViewById(R.id.line_item_keyibaoguo);
            itemView.setOnClickListener(this);
        }

        /**
         * getAdapterPosition is read at tap time, so it reflects inserts and removals made since
         * binding. It can be RecyclerView.NO_POSITION (-1) if the row was removed or the data
         * changed and has not been laid out yet.
         */
        @Override
        public void onClick(View v) {
            //将position回调给activity
            itemClickListener.onItemClick(v,getAdapterPosition());
        }
    }

    @Override
    public void onClick(View v) {
        int position = recyclerview.getChildAdapterPosition(v);
    }

}
