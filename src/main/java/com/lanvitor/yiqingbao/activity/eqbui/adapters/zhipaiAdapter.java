/*
 * Lists string maps as selectable tiles in a RecyclerView, using each map's "type" to pick one of
 * two row layouts and its "flag" to choose a checked or unchecked style for the "diming" label.
 * onCreateViewHolder builds the holder for the view type from getItemViewType, onBindViewHolder
 * fills and styles it, and each holder forwards row clicks with the row's layout position to the
 * listener from the constructor. The adapter reads the caller's own list on every call, so edits
 * to it take effect after notification.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;

import java.util.HashMap;
import java.util.List;

public class zhipaiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private List<HashMap<String, String>> products;
    private final LayoutInflater mLayoutInflater;
    /**
     * Each instance keeps its own listener, which only its own holders call.
     */
    private RecycleItemClickListener itemClickListener;
    /**
     * Returned by getItemViewType and tested in onCreateViewHolder to choose between paidan_item
     * and paidan_item1.
     */
    public static final int TYPE_PULL_IMAGE = 0;
    public static final int TYPE_RIGHT_IMAGE = 1;

    public zhipaiAdapter(Context mContext, List<HashMap<String,String>> products, RecycleItemClickListener itemClickListener) {
        this.products = products;
        this.mContext = mContext;
        this.itemClickListener = itemClickListener;
        // One inflater from the given context serves every holder.
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PULL_IMAGE) {
            // attachToRoot is false because RecyclerView attaches rows itself; the parent still
            // supplies layout params. Every view type but 0 falls to paidan_item1.
            return new MasonryView(mLayoutInflater.inflate(R.layout.paidan_item, parent, false));
        }else
            return new MasonryView1(mLayoutInflater.inflate(R.layout.paidan_item1, parent, false));

    }
    @Override
    public int getItemViewType(int position) {
        // Only the exact string "0" maps to 0; "1", any other text, or no "type" key maps to 1
        // without throwing.
        if ("0".equals(products.get(position).get("type")))
            return TYPE_PULL_IMAGE;
        else
            return TYPE_RIGHT_IMAGE;
    }
    @Override
    public int getItemCount() {
        // A null list reports zero items, which keeps the list lookups elsewhere from running.
        return (products == null) ? 0 : products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Both holder classes receive identical styling; only their layouts differ.
        if(holder instanceof MasonryView){
            MasonryView mMasonryView=(MasonryView)holder;
            mMasonryView.tv_diming.setText(products.get(position).get("diming"));
            // "flag" must be present: "0" gives check_false_color with #535353 grey text, anything
            // else gives check_true_color with white text, and a missing key throws on the null.
            if(products.get(position).get("flag").equals("0")){
                mMasonryView.tv_diming.setBackgroundResource(R.drawable.check_false_color);
                mMasonryView.tv_diming.setTextColor(Color.parseColor("#535353"));
            }else{
                mMasonryView.tv_diming.setBackgroundResource(R.drawable.check_true_color);
                mMasonryView.tv_diming.setTextColor(Color.parseColor("#ffffff"));
            }
        }else if (holder instanceof MasonryView1){
            MasonryView1 mMasonryView1=(MasonryView1)holder;
            mMasonryView1.tv_diming.setText(products.get(position).get("diming"));
            if(products.get(position).get("flag").equals("0")){
                mMasonryView1.tv_diming.setBackgroundResource(R.drawable.check_false_color);
                mMasonryView1.tv_diming.setTextColor(Color.parseColor("#535353"));
            }else{
                mMasonryView1.tv_diming.setBackgroundResource(R.drawable.check_true_color);
                mMasonryView1.tv_diming.setTextColor(Color.parseColor("#ffffff"));
            }
        }

    }

    public class MasonryView extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_diming;

        public MasonryView(View itemView) {
            super(itemView);
            tv_diming=(TextView)itemView.findViewById(R.id.tv_diming);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the position from the last completed layout pass; the listener is used
            // unchecked, so a null one would throw on the first tap.
            itemClickListener.onItemClick(v, getLayoutPosition());
        }
    }
    public class MasonryView1 extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_diming;

        public MasonryView1(View itemView) {
            super(itemView);
            tv_diming=(TextView)itemView.findViewById(R.id.tv_diming);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Same forwarding as MasonryView, so the listener cannot tell which layout was tapped
            // except through the view it receives.
            itemClickListener.onItemClick(v, getLayoutPosition());
        }
    }

}
