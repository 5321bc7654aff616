/*
 * Lists vehicle pass records in a RecyclerView, with one HashMap row per item. onCreateViewHolder
 * inflates the row layout into a sheetViewHolder, and onBindViewHolder copies values from the map
 * at that position into the holder's views. It also starts a Glide load for the plate image.
 * Clicks go to an optional OnRecyclerViewItemListener, and only rows bound after it is set get a
 * handler.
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvitor.yiqingbao.activity.R;

import java.util.HashMap;
import java.util.List;

/**
 * Binds one row map per item: plate number with pass time, contact, source region and a plate
 * image loaded with Glide from the context passed in, or from the row view's context when none was.
 */
public class SercahTongXingAdapter extends RecyclerView.Adapter {
    private List<HashMap<String, String>> list;
    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;
    /**
     * Null when the list-only constructor is used; onBindViewHolder then gives Glide each row's
     * own view context instead.
     */
    private Context context;
    public SercahTongXingAdapter(Context context, List<HashMap<String, String>> list) {
        this.context = context;
        this.list = list;
    }
    public SercahTongXingAdapter(List<HashMap<String, String>> list) {
        this.list = list;
    }
    public void setOnRecyclerViewItemListener(OnRecyclerViewItemListener listener) {
        mOnRecyclerViewItemListener = listener;
    }
    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view, int position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.serach_tongxing_layout, parent, false);
        return new sheetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Every map must hold plateNo, spassTime, contact, source_province, source_city,
        // source_area and imagePath, because each value is dereferenced with toString. After
        // trimming, spassTime must have at least 16 characters, since only its first 16 are shown
        // after the plate; a 19-character time keeps 16 and drops the last 3.
        if (null == holder) return;
        // The click handler is attached on every bind, so rows bound before the listener was set
        // stay unclickable until they are bound again.
        if (null != mOnRecyclerViewItemListener) {
            itemOnClick(holder);
        }
        ((sheetViewHolder) holder).getTv_sheetRow2().setText(list.get(position).get("plateNo").toString().trim() + "    " + list.get(position).get("spassTime").toString().trim().substring(0, 16));
        ((sheetViewHolder) holder).getTv_sheetRow3().setText(list.get(position).get("contact").toString().trim());
        ((sheetViewHolder) holder).line_item_dcity.setText(list.get(position).get("source_province").toString().trim()
                + list.get(position).get("source_city").toString().trim()
                + list.get(position).get("source_area").toString().trim());

        // The path goes to Glide unchanged; the default banner drawable shows while loading and
        // when the load fails.
        String imagePath = list.get(position).get("imagePath").toString().trim();
        Glide.with(context != null ? context : holder.itemView.getContext())
                .load(imagePath)
                .placeholder(R.drawable.banner_default)
                .error(R.drawable.banner_default)
                .into(((sheetViewHolder) holder).getTv_sheetRow1());

    }

    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than captured at bind, so the reported position
                // follows inserts or removals that have since moved this row.
                int position = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, position);
            }
        });
    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    /**
     * Looks up the row views once per inflated layout. getTv_sheetRow2 is the pass time view,
     * which receives plate plus time, and getTv_sheetRow3 is the lane view, which receives the
     * contact.
     */
    public class sheetViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView line_item_plateImagePath;
        private TextView line_item_spassTime, line_item_laneName,line_item_dcity;
        public View mView;

        public sheetViewHolder(View view) {
            super(view);
            mView = view;
            line_item_plateImagePath = (RoundedImageView) view.findViewById(R.id.line_item_plateImagePath);
            line_item_spassTime = (TextView) view.findViewById(R.id.line_item_spassTime);
            line_item_laneName = (TextView) view.findViewById(R.id.line_item_lane);
            line_item_dcity = (TextView) view.findViewById(R.id.line_item_dcity);


        }

        public ImageView getTv_sheetRow1() {
            return line_item_plateImagePath;
        }

        public TextView getTv_sheetRow2() {

            return line_item_spassTime;
        }

        public TextView getTv_sheetRow3() {

            return line_item_laneName;
        }


    }
}
