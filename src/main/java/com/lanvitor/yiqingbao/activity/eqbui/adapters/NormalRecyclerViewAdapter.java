/*
 * Binds a list of image addresses to a RecyclerView, one item_image row per address. The holder
 * finds its ImageView once when the row is made, and each bind only starts a new Glide load into
 * that view.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanvitor.yiqingbao.activity.R;

import java.util.List;

/**
 * 图片列表：按地址加载每张图片
 */
public class NormalRecyclerViewAdapter extends RecyclerView.Adapter<NormalRecyclerViewAdapter.NormalImageHolder> {
    private final List<String> list;
    private final Context mContext;

    public NormalRecyclerViewAdapter(Context context, List<String> list) {
        this.list = list;
        this.mContext = context;
    }

    @Override
    public NormalImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalImageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(NormalImageHolder holder, int position) {
        // Glide shows the placeholder until the image arrives and the failure drawable if the load
        // fails. Loading into a recycled ImageView replaces the request it held for its previous
        // row.
        Glide.with(mContext).load(list.get(position))
                .placeholder(R.drawable.im_skin_icon_imageload_default)
                .error(R.drawable.im_skin_icon_imageload_failed)
                .into(holder.mPicture);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The static holder keeps the view lookup out of every bind.
     */
    public static class NormalImageHolder extends RecyclerView.ViewHolder {
        ImageView mPicture;

        NormalImageHolder(View itemView) {
            super(itemView);
            mPicture = (ImageView) itemView.findViewById(R.id.picture);
        }
    }
}
