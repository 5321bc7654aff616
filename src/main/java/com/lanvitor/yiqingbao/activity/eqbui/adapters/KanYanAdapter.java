/*
 * Shows photos described by string maps. Each row gets a title chosen from a tag and an image
 * loaded by Glide from "picturePath", with a fallback drawable if the load fails. setData(list)
 * swaps the backing list and refreshes every row. Row taps report the bound position to an
 * optional OnPreviewImageListener.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvitor.yiqingbao.activity.R;

import java.util.HashMap;
import java.util.List;

public class KanYanAdapter extends RecyclerView.Adapter<KanYanAdapter.MyViewHolder> {

    /**
     * Each map is read for "picturePath" and, when that path is non-empty, for "tag".
     */
    private List<HashMap<String, String>> dataHash;
    private Context mContext;
    private OnPreviewImageListener onPreviewImageListener;

    public void setOnPreviewImageListener(OnPreviewImageListener onPreviewImageListener) {
        this.onPreviewImageListener = onPreviewImageListener;
    }

    public KanYanAdapter(Context context, List<HashMap<String, String>> list) {
        this.mContext = context;
        this.dataHash = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_kanyan, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    public void setData(List<HashMap<String, String>> list) {
        this.dataHash = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        HashMap<String, String> hashMapValues = dataHash.get(position);
        String picturePath = hashMapValues.get("picturePath");
        // A null path also takes this branch, since "".equals(null) is false, so "tag" must then
        // be non-null or the switch throws. An empty path uses the position as the tag instead;
        // for example, row 1 with an empty path is titled as tag "1".
        if (!"".equals(picturePath)){
            String tag = hashMapValues.get("tag");
            setData(tag, picturePath, holder);
        }else {
            setData("" + position, picturePath, holder);
        }
        // A new listener replaces the old one on each bind. position is captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPreviewImageListener != null) {
                    onPreviewImageListener.onClick(position);
                }
            }
        });
    }

    private void setData(String tag, String picturePath, MyViewHolder holder) {
        // Tags "2" and "3" share a title. Any other tag, including positions above 3 used as tags,
        // falls to the default.
        switch (tag) {
            case "0":
                holder.titleTv.setText("店面照");
                break;
            case "1":
                holder.titleTv.setText("柜台照");
                break;
            case "2":
                holder.titleTv.setText("勘验图");
                break;
            case "3":
                holder.titleTv.setText("勘验图");
                break;
            default:
                holder.titleTv.setText("其他");
                break;
        }
        // error() shows the placeholder drawable when the load fails.
        Glide.with(mContext)
                .load(picturePath)
                .error(R.drawable.zhanweitu)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return dataHash.size();
    }

    public interface OnPreviewImageListener {
        void onClick(int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_kanyan_picture);
            titleTv = (TextView) itemView.findViewById(R.id.item_kanyan_title);
        }
    }
}
