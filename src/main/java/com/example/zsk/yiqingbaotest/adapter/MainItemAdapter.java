/*
 * Displays a list of string maps as cards, each with a date, an area, a content text and a picture
 * loaded from a URL. The adapter keeps the caller's list object, so changes to that list appear
 * after a notify call. onBindViewHolder reads the date, area, content and picture keys from each
 * map, so each of these keys must be present.
 */
package com.example.zsk.yiqingbaotest.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvitor.yiqingbao.activity.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainItemAdapter  extends  RecyclerView.Adapter<MainItemAdapter.MyViewHolder>implements View.OnClickListener{
  private List<HashMap<String,String>> ImageUrls=new ArrayList<HashMap<String,String>>();
  private Context context;

  public MainItemAdapter(Context context,List<HashMap<String,String>> list){
      this.context=context;
      this.ImageUrls=list;
  }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.main_item,parent,false);
       MyViewHolder holder= new MyViewHolder(v);
        //将创建的View注册点击默认方式
        v.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MainItemAdapter.MyViewHolder holder, int position) {
        holder.line_i_time.setText(ImageUrls.get(position).get("date").toString());
        holder.line_it_name.setText(ImageUrls.get(position).get("area").toString());
        holder.line_it_content.setText(ImageUrls.get(position).get("content").toString());
        // Picasso shows the first drawable while the image loads and the second if the load fails.
        // The result is placed in the rounded image view.
        Picasso.with(context).load(ImageUrls.get(position).get("picture").toString()).placeholder(R.drawable.u510).error(R.drawable.shouye).into(holder.line_item_plateImagePath);
    }
    @Override
    public int getItemCount() {
        return ImageUrls.size();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Holds the four views of one card, looked up once when the holder is created so that binding
     * does not search the layout again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView line_item_plateImagePath;//车牌图片
        private TextView line_it_content;//介绍文字
        private TextView line_it_name;//地区
        private TextView line_i_time;//时间
        public MyViewHolder(View view) {
            super(view);
            line_item_plateImagePath=(RoundedImageView)view.findViewById(R.id.line_item_plateImagePath);
            line_it_content=(TextView)view.findViewById(R.id.line_it_content);
            line_it_name=(TextView)view.findViewById(R.id.line_it_name);
            line_i_time=(TextView)view.findViewById(R.id.line_i_time);

        }


    }
}
