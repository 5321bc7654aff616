/*
 * Binds a list of FaceIMage records to RecyclerView rows, filling four text views with the case
 * time, source, address and info. Each holder reports its adapter position when its row is tapped.
 * The list is held by reference, so the caller must notify the adapter before its own changes
 * appear.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.FaceIMage;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one FaceIMage per row. Row clicks reach the caller through MyViewHolder.onClick and the
 * adapter's own itemClickListener.
 */
public class FaceImageAdapter extends RecyclerView.Adapter<FaceImageAdapter.MyViewHolder>implements View.OnClickListener{
    private Context context;
    private List<FaceIMage>ImageUrls=new ArrayList<>();
    private RecycleItemClickListener itemClickListener;
    private RecyclerView recyclerview;

    /**
     * 构造函数
     * @param context
     * @param list
     */
    public FaceImageAdapter(Context context, List<FaceIMage> list,RecyclerView recyclerview, RecycleItemClickListener itemClickListener) {
        this.context = context;
        this.ImageUrls=list;
        this.recyclerview=recyclerview;
        // Must be non-null, because MyViewHolder.onClick calls it without a check.
        this.itemClickListener=itemClickListener;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent with attachToRoot false, so the row XML's layout params are kept
        // and RecyclerView attaches the view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.activity_face_image_detail_item, parent,false); // 加载xml布局文件
        MyViewHolder holder = new MyViewHolder(v); // 实例化viewholder
        return holder;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {// 对组建赋值
        // All four fields come from the same record at position.
        holder.textView_time.setText(ImageUrls.get(position).getCase_time());
        holder.textView_chachudanwei.setText(ImageUrls.get(position).getCase_source());
        holder.textView_chachudizhi.setText(ImageUrls.get(position).getCase_address());
        holder.textView_case_info.setText(ImageUrls.get(position).getCase_info());
    }

    @Override
    public int getItemCount() {
        return ImageUrls.size();
    }

    @Override
    public void onClick(View v) {
        //获取点击事件的position
        int position=recyclerview.getChildAdapterPosition(v);
    }


    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView textView_time,textView_case_info,textView_chachudanwei,textView_chachudizhi;


        public MyViewHolder(View view) {
            super(view);
            textView_case_info=(TextView)view.findViewById(R.id.textView_case_info);
            textView_time=(TextView)view.findViewById(R.id.textView_time);
            textView_chachudanwei=(TextView)view.findViewById(R.id.textView_chachudanwei);
            textView_chachudizhi=(TextView)view.findViewById(R.id.textView_chachudizhi);

            // The listener is set once per holder, not once per bind, so it stays in place when
            // the holder is recycled.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the holder is
            // being removed or before a pending layout pass. The value is passed on as is, so
            // listeners should expect -1.
            itemClickListener.onItemClick(v,getAdapterPosition()); // 回调
        }
    }
}
