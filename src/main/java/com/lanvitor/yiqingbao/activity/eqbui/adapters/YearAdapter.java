/*
 * Lists map rows in two layouts, picked per row by its "type" entry, and styles each by its "flag"
 * entry. getItemViewType chooses the type, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder sets the "diming" text and colours on either holder. Taps reach the listener
 * from setOnRecyclerViewItemListener, which is attached to each row while it binds.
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

public class YearAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;
    /**
     * Each map needs "flag", since calling equals on a missing entry throws NullPointerException;
     * a null list just shows no rows.
     */
    private List<HashMap<String, String>> products;//传递过来的数组
    public final static int TYPE_PULL_IMAGE = 0;
    public final static int TYPE_RIGHT_IMAGE = 1;
    //回调@接口
    private static RecycleItemClickListener itemClickListener;
    public YearAdapter(Context context, List<HashMap<String, String>> products) {
        this.products = products;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);

    }
    /**
     * Rows bound before this call get no item listener until they are bound again.
     */
    public void setOnRecyclerViewItemListener(OnRecyclerViewItemListener listener) {
        mOnRecyclerViewItemListener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //进行判断显示类型，来创建返回不同的View
        if(viewType== TYPE_PULL_IMAGE){
            return new MasonryView(
                    mLayoutInflater.inflate(R.layout.paidan_item, parent, false));
        }else{
            return new MasonryView1(
                    mLayoutInflater.inflate(R.layout.paidan_item1, parent, false));
        }

    }
    /**
     * Only a "type" of exactly "0" gives TYPE_PULL_IMAGE; any other value, a missing entry
     * included, gives TYPE_RIGHT_IMAGE.
     */
    @Override
    public int getItemViewType(int position) {
        //根据前面两个不同的ViewHandler，这里就要返回对应的title和图片的类型值，用于区分
        if ("0".equals(products.get(position).get("type"))){
            return TYPE_PULL_IMAGE;
        }else {
            return TYPE_RIGHT_IMAGE;
        }

    }
    @Override
    public int getItemCount() {
        return (null == products ? 0 : products.size());
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Installing the item listener here replaces the one a MasonryView sets on itself in its
        // constructor, so that holder's own onClick no longer runs once a listener is set.
        if (mOnRecyclerViewItemListener != null) {
            itemOnClick(holder);
        }
        if (holder instanceof MasonryView) {
            MasonryView view = (MasonryView) holder;
            view.tv_diming.setText(products.get(i).get("diming"));
            // A flag of "0" gives background shardow33 with black text, any other value shardow5
            // with white text; both are set every time so a recycled row drops its old style.
            if (products.get(i).get("flag").equals("0")){
                view.tv_diming.setBackgroundResource(R.drawable.shardow33);
                view.tv_diming.setTextColor(Color.parseColor("#000000"));
            }else{
                view.tv_diming.setBackgroundResource(R.drawable.shardow5);
                view.tv_diming.setTextColor(Color.parseColor("#ffffff"));
            }
        } else if(holder instanceof MasonryView1){
            MasonryView1 view = (MasonryView1) holder;
            view.tv_diming.setText(products.get(i).get("diming"));
            if (products.get(i).get("flag").equals("0")){
                view.tv_diming.setBackgroundResource(R.drawable.shardow33);
                view.tv_diming.setTextColor(Color.parseColor("#000000"));
            }else{
                view.tv_diming.setBackgroundResource(R.drawable.shardow5);
                view.tv_diming.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }
    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind time, so it stays
                // correct after rows are inserted or removed.
                int layoutPosition = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, layoutPosition);
            }
        });
    }
    /**
     * Holder for type 0 rows; until the adapter replaces its click handler, it forwards taps to
     * the static itemClickListener shared by all instances.
     */
    public static class MasonryView extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_diming;
        public MasonryView(View view) {
            super(view);
            tv_diming = (TextView) view.findViewById(R.id.tv_diming);
            view.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // The static listener is never assigned in this class
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, this.getLayoutPosition());
            }
        }
    }


    /**
     * Holder for every row whose type is not "0"; it sets no click handler of its own.
     */
    public static class MasonryView1 extends RecyclerView.ViewHolder {
        private TextView tv_diming;
        public MasonryView1(View view) {
            super(view);
            tv_diming = (TextView) view.findViewById(R.id.tv_diming);
        }
    }
    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view, int position);
    }
}
