/*
 * Shows one image per string in the caller's list, passing each string to Glide as the load source
 * and decoding it as a bitmap into the row's ImageView. Rows whose string is null or empty are
 * skipped when bound.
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

public class TakeOfficeAdapter extends RecyclerView.Adapter<TakeOfficeAdapter.AssitDocViewHolder> {
    private Context mContext;
    private List<String> mLists;

    public TakeOfficeAdapter(Context mContext, List<String> mLists) {
        this.mContext = mContext;
        this.mLists = mLists;
    }

    @Override
    public AssitDocViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.assit_view, parent, false);
        AssitDocViewHolder viewHolder = new AssitDocViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AssitDocViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        String url = mLists.get(position);
        // A null or empty string skips the load, so a recycled row keeps the image it showed for
        // its previous position.
        if (null != url && !"".equals(url)) {
            Glide.with(mContext).load(mLists.get(position)).asBitmap().into(holder.pictureIv);
        }

    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }


    /**
     * Caches the one ImageView of each row so that binding skips findViewById.
     */
    class AssitDocViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureIv;

        public AssitDocViewHolder(View itemView) {
            super(itemView);
            pictureIv = (ImageView) itemView.findViewById(R.id.iv_special_picture);
        }

    }
}
