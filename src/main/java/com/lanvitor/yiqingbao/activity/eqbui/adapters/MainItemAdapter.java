/*
 * Binds string maps to rows of the main_item layout. "date", "area" and "content" go into three
 * text views, and "picture" is loaded by Picasso into a rounded image, with one drawable shown
 * while loading and another on failure. Each map must hold all four keys, because every value is
 * read with toString. The adapter registers itself as each row's click listener when the row is
 * created.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.CarNumber;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainItemAdapter extends RecyclerView.Adapter<MainItemAdapter.MyViewHolder>implements View.OnClickListener{
    private Context context;
    /**
     * Replaced by the constructor's list, which is then held by reference.
     */
    private List<HashMap<String,String>>ImageUrls=new ArrayList<>();
    /**
     * 构造函数
     * @param context
     * @param list
     */
    public MainItemAdapter(Context context, List<HashMap<String,String>> list) {
        this.context = context;
        this.ImageUrls=list;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.main_item, parent,false); // 加载xml布局文件
        MyViewHolder holder = new MyViewHolder(v); // 实例化viewholder
        // Set once per created view, so recycled rows keep this listener.
        v.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {// 对组建赋值
        holder.line_i_time.setText(ImageUrls.get(position).get("date").toString());
        holder.line_it_name.setText(ImageUrls.get(position).get("area").toString());
        holder.line_it_content.setText(ImageUrls.get(position).get("content").toString());
        // A new Picasso request into the same ImageView cancels the earlier one, so a recycled row
        // is not overwritten by a slower stale load.
        Picasso.with(context).
                load(ImageUrls.get(position).get("picture").toString()).placeholder(R.drawable.u510).
                error(R.drawable.shouye).into(holder.line_item_plateImagePath);
    }

    @Override
    public int getItemCount() {
        return ImageUrls.size();
    }

    @Override
    public void onClick(View v) {

    }


    public void addItem(CarNumber s, int position) {
    }
    public void removeItem(int position) {
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private RoundedImageView line_item_plateImagePath;//图标
        private TextView line_it_content,line_it_name;
        private TextView line_i_time;



        public MyViewHolder(View view) {
            super(view);
            line_item_plateImagePath =(RoundedImageView)view.findViewById(R.id.line_item_plateImagePath);
            line_it_content=(TextView)view.findViewById(R.id.line_it_content);
            line_it_name=(TextView)view.findViewById(R.id.line_it_name);
            line_i_time=(TextView)view.findViewById(R.id.line_i_time);

        }


    }
}
