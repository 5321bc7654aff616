/*
 * Shows a read-only list of image paths or URLs, one ImageView per cell. Each image loads through
 * Glide with its memory and disk caches skipped, so every bind reads the source again. The item
 * count is the list size, so the list must be non-null.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanvitor.yiqingbao.activity.R;

import java.util.List;

public class AssitDocViewAdapter extends RecyclerView.Adapter<AssitDocViewAdapter.AssitDocViewHolder>{

    private Context mContext;
    private List<String> mLists;

    public AssitDocViewAdapter(Context context, List<String> datas) {
        this.mContext = context;
        this.mLists = datas;
    }

    @Override
    public AssitDocViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.assit_view, parent, false);
        AssitDocViewHolder assitViewHolder = new AssitDocViewHolder(view);
        return assitViewHolder;
    }

    @Override
    public void onBindViewHolder(final AssitDocViewHolder viewHolder,final  int position) {
        if (viewHolder == null) {
            return;
        }
        String imgUrl = mLists.get(position);
        // Null or empty entries skip the load, and the ImageView then keeps whatever a recycled
        // cell last showed.
        if (imgUrl != null && !"".equals(imgUrl)) {
            Glide.with(mContext)
                    .load(mLists.get(position))
                    .asBitmap()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(viewHolder.pictureIv);
        }
    }



    @Override
    public int getItemCount() {
        return mLists.size();
    }

    class AssitDocViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureIv;

        public AssitDocViewHolder(View view) {
            super(view);
            pictureIv = (ImageView) view.findViewById(R.id.iv_special_picture);
        }
    }
}
