/*
 * Shows a list of strings as a single-choice list: the row at clickPosition gets the
 * ic_select_position image and blue text, and every other row gets ic_rb_normal and black text. A
 * click reports the position to the listener and recolours only the clicked row straight away. The
 * other rows change only after the caller passes the new position to setClickPosition and the list
 * is rebound.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;

import java.util.List;

public class XinbanTypeAdapter extends RecyclerView.Adapter<XinbanTypeAdapter.MyViewHolder> {
    private Context mContext;
    private List<String> datas;
    private OnItemClickListener listener;
    /**
     * Defaults to 0, so the first row is highlighted until the caller sets another position.
     */
    private  int clickPosition =0;

    //定义接口
    public interface OnItemClickListener{
        void OnClick(int position);
    }
    public XinbanTypeAdapter(Context mContext, List<String> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    //设置点击事件
    public void setOnCLickListener( XinbanTypeAdapter.OnItemClickListener listener){
        this.listener = listener;
    }


    /**
     * Replaces the list reference and rebinds every row.
     */
    public void setData(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }
    /**
     * Does not refresh the list; the new position is used only at the next bind.
     */
    public void setClickPosition(int position){
        this.clickPosition=position;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.xinban_type,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        if (holder == null){
            return;
        }
        holder.textView.setText((datas.get(position)));
        // Rebinding applies the highlight, so a reused holder loses the selected look it may have
        // had from another row.
        if (clickPosition == position) {
            holder.imageView.setBackgroundResource(R.drawable.ic_select_position);
            holder.textView.setTextColor(Color.parseColor("#158BEB"));
        } else {
            holder.imageView.setBackgroundResource(R.drawable.ic_rb_normal);
            holder.textView.setTextColor(Color.parseColor("#000000"));
        }
        //点击事件相关
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    // The position is the one captured when the row was bound.
                    listener.OnClick(position);
                }
                // Only this row is recoloured here; the previously highlighted row keeps its look
                // until it is rebound.
                holder.imageView.setBackgroundResource(R.drawable.ic_select_position);
                holder.textView.setTextColor(Color.parseColor("#158BEB"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up the image and text views once when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView imageView;
        private TextView textView;
        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_xinban_iv);
            textView = itemView.findViewById(R.id.item_xinban_tv);
        }
    }
}
