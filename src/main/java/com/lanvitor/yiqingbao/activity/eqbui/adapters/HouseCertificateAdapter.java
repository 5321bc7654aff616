/*
 * Shows one image per URL string in a RecyclerView, loading each one with Glide as a bitmap into
 * the row's ImageView. Rows are inflated through the application context, while Glide requests are
 * tied to the context given to the constructor.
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

public class HouseCertificateAdapter extends RecyclerView.Adapter<HouseCertificateAdapter.AssitDocViewHolder> {

    private Context mContext;

    /**
     * Held by reference, so the item count follows this list's size.
     */
    private List<String> mLists;

    public HouseCertificateAdapter(Context context, List<String> lists){
        this.mContext = context;
        this.mLists = lists;
    }

    @Override
    public AssitDocViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the application context applies the application's theme rather than any
        // activity theme.
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.assit_view,parent,false);
        AssitDocViewHolder viewHolder = new AssitDocViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AssitDocViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        String url = mLists.get(position);
        // Null or empty URLs start no load. A recycled ImageView has its pending load cleared
        // and its image removed.
        if (url == null || "".equals(url)) {
            Glide.clear(holder.pictureIv);
            holder.pictureIv.setImageDrawable(null);
        }else {
            // Glide.with ties the request to mContext's lifecycle. Loading into a recycled
            // ImageView replaces any earlier request on it.
            Glide.with(mContext).load(mLists.get(position)).asBitmap().into(holder.pictureIv);
        }
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    class AssitDocViewHolder extends RecyclerView.ViewHolder{
        ImageView pictureIv;
        public AssitDocViewHolder(View itemView) {
            super(itemView);
            pictureIv = (ImageView)itemView.findViewById(R.id.iv_special_picture);
        }
    }
}
