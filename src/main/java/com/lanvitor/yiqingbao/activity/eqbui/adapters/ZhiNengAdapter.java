/*
 * Shows one row per ZhiNengTiXing02 item, copying its getWuliu, getFahuoren, getShouhuoren,
 * getZhandian and getAddtime values into five text views. Each MyViewHolder registers itself as
 * its row's click handler and passes taps, with the adapter position, to the listener given to the
 * constructor.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.model.ZhiNengTiXing02;

import java.util.ArrayList;
import java.util.List;

public class ZhiNengAdapter extends RecyclerView.Adapter<ZhiNengAdapter.MyViewHolder> implements View.OnClickListener{
    private Context context;
    private RecyclerView recyclerview;
    /**
     * This empty list is replaced by the constructor argument; a null argument makes getItemCount
     * throw.
     */
    private List<ZhiNengTiXing02> ImageUrls = new ArrayList<>();
    /**
     * Each instance keeps its own listener, so clicks go to the listener given to this adapter.
     */
    private RecycleItemClickListener itemClickListener;
    public ZhiNengAdapter(Context context, List<ZhiNengTiXing02> ImageUrls ,RecyclerView recyclerview, RecycleItemClickListener clickListener) {
        this.context = context;
        this.ImageUrls = ImageUrls;
        this.recyclerview = recyclerview;
        this.itemClickListener = clickListener;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.line_zhineng_item, parent, false);
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv_item_kuaidiming.setText(ImageUrls.get(position).getWuliu());
        holder.line_item_fahuoren.setText(ImageUrls.get(position).getFahuoren());
        holder.line_item_shouhuoren.setText(ImageUrls.get(position).getShouhuoren());
        holder.line_item_zhandian.setText(ImageUrls.get(position).getZhandian());
        // The getAddtime value goes into the view named tv_item_flag.
        holder.tv_item_flag.setText(ImageUrls.get(position).getAddtime());
    }
    @Override
    public int getItemCount() {
        return ImageUrls.size();
    }
    @Override
    public void onClick(View v) {
        recyclerview.getChildAdapterPosition(v);
    }
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView line_item_fahuoren;
        private TextView line_item_shouhuoren;
        private TextView line_item_zhandian;
        private TextView tv_item_flag;
        private TextView tv_item_kuaidiming;
        public MyViewHolder(View view) {
            super(view);
            tv_item_kuaidiming = (TextView) view.findViewById(R.id.tv_item_kuaidiming);
            line_item_fahuoren = (TextView) view.findViewById(R.id.line_item_fahuoren);
            line_item_shouhuoren = (TextView) view.findViewById(R.id.line_item_shouhuoren);
            line_item_zhandian = (TextView) view.findViewById(R.id.line_item_zhandian);
            tv_item_flag = (TextView) view.findViewById(R.id.tv_item_flag);
            //注意，监听写在view上
            view.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while an update is pending,
            // so the listener must allow for it; a null listener makes this line throw
            // NullPointerException.
            itemClickListener.onItemClick(v, this.getAdapterPosition());
        }
    }
}
