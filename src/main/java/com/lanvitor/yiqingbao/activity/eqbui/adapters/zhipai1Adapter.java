/*
 * Shows a list of string maps as labelled tiles in a RecyclerView, picking one of two row layouts
 * per item and passing taps to a listener given by the caller. getItemViewType reads each map's
 * "type" to choose the view type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder writes the "diming" text and styles the label by "flag". Both holder classes
 * handle their own row clicks and hand the tapped view and its layout position to the listener.
 * The constructor keeps the caller's list itself, so later edits to that list appear once the
 * adapter is notified.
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
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;

import java.util.HashMap;
import java.util.List;

public class zhipai1Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private List<HashMap<String, String>> products;
    private final LayoutInflater mLayoutInflater;
    /**
     * Each instance keeps its own listener, which only its own holders call.
     */
    private RecycleItemClickListener itemClickListener;
    /**
     * Values returned by getItemViewType and tested in onCreateViewHolder; they only choose
     * between the paidan_item and paidan_item1 layouts.
     */
    public static final int TYPE_PULL_IMAGE = 0;
    public static final int TYPE_RIGHT_IMAGE = 1;


    public zhipai1Adapter(Context mContext, List<HashMap<String,String>> products, RecycleItemClickListener itemClickListener) {
        this.products = products;
        this.mContext = mContext;
        this.itemClickListener = itemClickListener;
        // Built once from the constructor's context and reused for every holder created.
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PULL_IMAGE) {
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params and leaves attaching to RecyclerView; any view type other than 0 gets
            // the second layout.
            return new MasonryView(mLayoutInflater.inflate(R.layout.paidan_item, parent, false));
        }else
            return new MasonryView1(mLayoutInflater.inflate(R.layout.paidan_item1, parent, false));

    }
    @Override
    public int getItemViewType(int position) {
        // The constant goes first so a missing "type" cannot throw: {"type":"0"} gives 0, while
        // {"type":"1"} or no key at all gives 1.
        if ("0".equals(products.get(position).get("type")))
            return TYPE_PULL_IMAGE;
        else
            return TYPE_RIGHT_IMAGE;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the position lookups in the other methods are never
        // reached for it.
        return (products == null) ? 0 : products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder class was fixed by the view type in onCreateViewHolder, so this branch
        // follows the same "type" split.
        if(holder instanceof MasonryView){
            MasonryView mMasonryView=(MasonryView)holder;
            mMasonryView.tv_diming.setText(products.get(position).get("diming"));
            // Every map must carry "flag": only "0" gives the shardow33 background with black
            // text, any other value gives shardow5 with white text, and a missing key makes the
            // equals call on null throw.
            if(products.get(position).get("flag").equals("0")){
                mMasonryView.tv_diming.setBackgroundResource(R.drawable.shardow33);
                mMasonryView.tv_diming.setTextColor(Color.parseColor("#000000"));
            }else{
                mMasonryView.tv_diming.setBackgroundResource(R.drawable.shardow5);
                mMasonryView.tv_diming.setTextColor(Color.parseColor("#ffffff"));
            }
        }else if (holder instanceof MasonryView1){
            MasonryView1 mMasonryView1=(MasonryView1)holder;
            mMasonryView1.tv_diming.setText(products.get(position).get("diming"));
            if(products.get(position).get("flag").equals("0")){
                mMasonryView1.tv_diming.setBackgroundResource(R.drawable.shardow33);
                mMasonryView1.tv_diming.setTextColor(Color.parseColor("#000000"));
            }else{
                mMasonryView1.tv_diming.setBackgroundResource(R.drawable.shardow5);
                mMasonryView1.tv_diming.setTextColor(Color.parseColor("#ffffff"));
            }
        }

    }

    public class MasonryView extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_diming;

        public MasonryView(View itemView) {
            super(itemView);
            tv_diming= (TextView) itemView.findViewById(R.id.tv_diming);
            itemView.setOnClickListener(this);
        }

        // 在这里处理点击事件
        @Override
        public void onClick(View v) {
            // getLayoutPosition is the row's index in the last finished layout and can lag the
            // adapter while updates are pending; the listener is called without a null check, so
            // it must be given at construction.
            itemClickListener.onItemClick(v, getLayoutPosition());
        }
    }
    public class MasonryView1 extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_diming;

        public MasonryView1(View itemView) {
            super(itemView);
            tv_diming= (TextView) itemView.findViewById(R.id.tv_diming);
            itemView.setOnClickListener(this);
        }

        // 在这里处理点击事件
        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(v, getLayoutPosition());
            // Logs the same position that was just passed to the listener.
            MLog.i("getLayoutPosition",getLayoutPosition()+"");
        }
    }

}
