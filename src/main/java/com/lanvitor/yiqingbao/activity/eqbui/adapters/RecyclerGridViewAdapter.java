/*
 * Shows face search results as cells: each FaceImageUrl gives a percentage label and an image URL
 * that Picasso loads, with a placeholder while loading and an error image on failure. Taps and
 * long presses go to an OnRecyclerViewItemListener with the cell's current layout position.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.FaceImageUrl;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脸识别搜索结果
 */

public class RecyclerGridViewAdapter extends RecyclerView.Adapter<RecyclerGridViewAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater inf;
    private List<FaceImageUrl> mAlbumFiles = new ArrayList<>();

    // ItemClick的回调函数
    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;

    private boolean isCompleteFill = false;//是否已经完全填充了


    public RecyclerGridViewAdapter(Context context, List<FaceImageUrl> list) {
        this.mContext = context;
        // The given list replaces the default empty one and is kept by reference, so each bind
        // reads whatever that list holds at the time.
        this.mAlbumFiles = list;
        inf = LayoutInflater.from(mContext);
    }

    /**
     * 提供set方法，供Activity或者Fragment调用
     *
     * @param listener
     */
    public void setOnRecyclerViewItemListener(OnRecyclerViewItemListener listener) {
        this.mOnRecyclerViewItemListener = listener;
    }


    /**
     * 提供ItemClick的接口供Activity或者Fragment处理
     */


    public interface OnRecyclerViewItemListener {

        void onItemClickListener(View view, int position);

        void onItemLongClickListener(View view, int position);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inf.inflate(R.layout.item_content_image, parent, false);
        ViewHolder h = new ViewHolder(view);
        return h;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        if (holder == null) {
            return;
        }

        // Handlers are attached only while a listener is set, and only on bind. Cells bound before
        // setOnRecyclerViewItemListener get click handling once they are bound again, and a holder
        // bound with no listener keeps any handlers from an earlier bind.
        if (mOnRecyclerViewItemListener != null) {
            //触发点击，回调给上层
            itemOnClick(holder);
            itemOnLongClick(holder);
        }

        // Only the exact text "100%" gets the first translucent background; any other value, "99%"
        // included, gets the second.
        if("100%".equals(mAlbumFiles.get(position).getBaifenbi())){
            holder.textView.setBackgroundColor(Color.parseColor("#700bcdaa"));
        }else{
            holder.textView.setBackgroundColor(Color.parseColor("#7061B1E4"));
        }

        holder.textView.setText(mAlbumFiles.get(position).getBaifenbi());

        MLog.i("mAlbumFiles", mAlbumFiles.get(position).getUrl());


        //加载图像
        Picasso.with(mContext)
                .load(mAlbumFiles.get(position).getUrl())
                .placeholder(R.drawable.im_skin_icon_imageload_default)
                .error(R.drawable.im_skin_icon_imageload_failed)
                .into(holder.imageView);//显示

    }

    @Override
    public int getItemCount() {
        return mAlbumFiles.size();
    }

    //Item扩展点击事件
    private void itemOnClick(final ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it reflects any moves since the cell was
                // bound.
                int position = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, position);
            }
        });
    }

    //长按
    private void itemOnLongClick(final ViewHolder holder) {
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemLongClickListener(holder.itemView, position);//long click
                // Returning true consumes the long press, so the click handler does not also fire.
                return true;
            }
        });
    }

    /**
     * Looks up the percentage label and the image view once for each inflated cell.
     */
    class ViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;
        public ViewHolder(final View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_baifenbi);
            imageView = (ImageView) itemView.findViewById(R.id.iv_album_content_image);
        }
    }
}
