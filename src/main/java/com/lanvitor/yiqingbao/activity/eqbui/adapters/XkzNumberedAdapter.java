/*
 * Shows a grid of local photos, each tagged with an upload state, followed by "add" placeholder
 * cells. getItemCount sizes the grid from the data list, maxImages and a floor of three cells.
 * onBindViewHolder fills positions below the data size from each map's "path" and "isUpload"
 * entries and turns every later position into a placeholder. A photo's delete button removes the
 * file and its map entry, then redraws everything. Taps on whole cells, placeholders included, go
 * to the listener each ViewHolder received when it was created.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ProcessImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class XkzNumberedAdapter extends RecyclerView.Adapter<XkzNumberedAdapter.ViewHolder> {
    /**
     * Each map needs a "path" and an "isUpload" entry; the list is held by reference, so deletions
     * also change the caller's list.
     */
    private List<HashMap<String, String>> datas;
    private MyItemClickListener mItemClickListener;
    private Context context;
    //默认数量
    private int maxImages = 30;
    public XkzNumberedAdapter(List<HashMap<String, String>> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    /**
     * Swaps in a new list object and redraws every cell, so photo and placeholder positions are
     * worked out again.
     */
    public void notifyDataSetChanged(List<HashMap<String, String>> datas) {
        this.datas =  datas;
        this.notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        // Worked cases with maxImages 30: no data gives 1, raised to the floor of 3, so three
        // placeholders; 2 photos give 3, so one placeholder; 29 photos give 30, kept, so one
        // placeholder; 30 photos give 31, over the cap, so 30 cells and no placeholder.
        int count = 1;  //+号
        if (datas != null) {
            count += datas.size();
        }
        
        if (count > maxImages) {

            return datas.size();
        } else
        if(count >3){
            return count;
        }else{
            return 3;
        }

    }

    /**
     * Must be set before cells are created, because each ViewHolder copies the listener in its
     * constructor and never reads it from the adapter again.
     */
    public void setOnItemClickListener(MyItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_published_grida, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, mItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        if(datas != null && position < datas.size()) {
            // A missing "path" or "isUpload" entry makes toString throw NullPointerException.
            final File file = new File(datas.get(position).get("path").toString());
            String uploadState = datas.get(position).get("isUpload").toString();
            holder.tv_upload.setVisibility(View.VISIBLE);
            if(uploadState.equals("true")) {
                holder.tv_upload.setText("已上传");
                holder.processImage_image.setVisibility(View.GONE);
                holder.tv_upload.setTextColor(Color.parseColor("#ffffff"));
            }else if(uploadState.equals("upload")) {
                holder.tv_upload.setText("正在上传");
                holder.tv_upload.setTextColor(Color.RED);
            }else if(uploadState.equals("未上传")) {
                holder.tv_upload.setText("未上传");
                holder.tv_upload.setTextColor(Color.RED);
            }else if(uploadState.equals("上传失败")) {
                holder.tv_upload.setText("上传失败");
                holder.tv_upload.setTextColor(Color.RED);
            }else{
                holder.tv_upload.setText("正在上传");
                holder.processImage_image.setVisibility(View.VISIBLE);
                holder.processImage_image.setProgress(Integer.parseInt(uploadState));
            }
            Glide.with(context)

                    .load(file)
                    .priority(Priority.HIGH)
                    .into(holder.ivimage);
            holder.btdel.setVisibility(View.VISIBLE);
            //删除按钮
            holder.btdel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //如果文件存在就删除,不存在也移除
                    if(file.exists()){
                        file.delete();
                    }
                    MLog.i("image",position+"");
                    // Removes by the position captured at bind time; the full redraw that follows
                    // rebinds every cell, so later delete buttons pick up their shifted positions.
                    datas.remove(position);
                    notifyDataSetChanged();
                }
            });

        } else {
            // Every position at or past the data size is an add placeholder.
            Glide.with(context)

                    .load(R.mipmap.image_add)
                    .priority(Priority.HIGH)
                    .centerCrop()
                    .into(holder.ivimage);
            holder.ivimage.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.btdel.setVisibility(View.GONE);
            holder.processImage_image.setVisibility(View.GONE);
            // A caption appears only on placeholders at positions 0 and 1, which exist only when
            // there are zero or one photos; later placeholders hide the label.
            switch (position){
                case 0:
                    holder.tv_upload.setText("上传店面照片");
                    break;
                case 1:
                    holder.tv_upload.setText("上传柜台照片");
                    break;
                default:
                    holder.tv_upload.setVisibility(View.GONE);
            }

        }

    }
    public int getMaxImages() {
        return maxImages;
    }

    public void setMaxImages(int maxImages) {
        this.maxImages = maxImages;
    }


    @Override
    public long getItemId(int position) {

        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MyItemClickListener mListener;
        public ProcessImageView processImage_image;
        public TextView tv_upload;
        public ImageView ivimage;
        public Button btdel;
        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);

            ivimage = (ImageView) itemView.findViewById(R.id.iv_image);
            processImage_image = (ProcessImageView) itemView.findViewById(R.id.processImage_image);
            tv_upload = (TextView) itemView.findViewById(R.id.tv_upload);
            btdel = (Button) itemView.findViewById(R.id.bt_del);


            mListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (mListener != null) {
                // Reports the holder's layout position, so placeholder taps arrive with positions
                // at or beyond the data size.
                mListener.onItemClick(v, getPosition());
            }
        }
    }
}
