/*
 * Binds a list of string maps to a RecyclerView and shows one text per row, with two row layouts
 * picked by each map's "type" value. getItemViewType sends "0" to the paidan_item layout and
 * MasonryView, and any other value to paidan_item1 and MasonryView1. onBindViewHolder builds the
 * row text by joining map values. It then styles the row from "flag". Both holders pass item
 * clicks to the listener given at construction, along with the row's layout position.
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

public class WuZhengZhongDuiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes: getItemViewType returns them, and onCreateViewHolder tests against
     * TYPE_PULL_IMAGE.
     */
    public static final int TYPE_PULL_IMAGE = 0;
    public static final int TYPE_RIGHT_IMAGE = 1;
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private List<HashMap<String, String>> products;
    /**
     * Each instance keeps its own listener, which only its own holders call.
     */
    private RecycleItemClickListener itemClickListener;
    /**
     * Compared only with "3" in onBindViewHolder; on a match, first-layout rows get the "father"
     * value put before "areaID" and "diming".
     */
    private String rote;
    /**
     * The list is kept by reference, so later changes the caller makes to it show after a notify;
     * the inflater is built once from the given context.
     */
    public WuZhengZhongDuiAdapter(Context mContext, List<HashMap<String, String>> products, RecycleItemClickListener itemClickListener,String rote) {
        this.products = products;
        this.mContext = mContext;
        this.itemClickListener = itemClickListener;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.rote = rote;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than TYPE_PULL_IMAGE gets the second layout.
        if (viewType == TYPE_PULL_IMAGE) {
            View view = mLayoutInflater.inflate(R.layout.paidan_item, parent, false);
            return new MasonryView(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.paidan_item1, parent, false);
            return new MasonryView1(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Calling equals on the literal "0" means a map with no "type" key gets TYPE_RIGHT_IMAGE
        // instead of throwing.
        return "0".equals(products.get(position).get("type"))? TYPE_PULL_IMAGE : TYPE_RIGHT_IMAGE ;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the other methods are never asked for a position.
        return products == null ? 0 : products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MasonryView) {
            // String concatenation turns a missing key into the text "null": for example, father
            // "A", areaID absent and diming "B" give "AnullB".
            if ("3".equals(rote)) {
                ((MasonryView)holder).tv_diming.setText(products.get(position).get("father")+products.get(position).get("areaID")+products.get(position).get("diming"));
            }else {
                ((MasonryView)holder).tv_diming.setText(products.get(position).get("areaID")+products.get(position).get("diming"));
            }
            // The "flag" key must be present, or equals throws NullPointerException; "0" gives
            // shardow3 with black text, any other value gives shardow5 with white text; both
            // properties are set every time, so a recycled view never keeps the previous row's
            // style.
            if (products.get(position).get("flag").equals("0")) {
                ((MasonryView) holder).tv_diming.setBackgroundResource(R.drawable.shardow3);
                ((MasonryView) holder).tv_diming.setTextColor(Color.parseColor("#000000"));
            } else {
                ((MasonryView) holder).tv_diming.setBackgroundResource(R.drawable.shardow5);
                ((MasonryView) holder).tv_diming.setTextColor(Color.parseColor("#ffffff"));
            }
        }else if (holder instanceof MasonryView1){
            ((MasonryView1) holder).tv_diming.setText(products.get(position).get("father")+products.get(position).get("diming"));
            // The second layout ignores rote and areaID and always shows father followed by
            // diming.
            if (products.get(position).get("flag").equals("0")) {
                ((MasonryView1) holder).tv_diming.setBackgroundResource(R.drawable.shardow3);
                ((MasonryView1) holder).tv_diming.setTextColor(Color.parseColor("#000000"));
            } else {
                ((MasonryView1) holder).tv_diming.setBackgroundResource(R.drawable.shardow5);
                ((MasonryView1) holder).tv_diming.setTextColor(Color.parseColor("#ffffff"));

            }
        }
    }
    /**
     * The holder registers itself as the click listener of the whole item view, not only of the
     * text.
     */
    public class MasonryView extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_diming;
        public MasonryView(final View itemView) {
            super(itemView);
            tv_diming = (TextView) itemView.findViewById(R.id.tv_diming);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the position as currently laid out, which can differ from
            // the adapter position while updates are pending.
            itemClickListener.onItemClick(v, getLayoutPosition());
        }
    }
    public class MasonryView1 extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_diming;
        public MasonryView1(final View itemView) {
            super(itemView);
            tv_diming = (TextView) itemView.findViewById(R.id.tv_diming);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(v, getLayoutPosition());
        }
    }
    }
