/*
 * Lists goods records, each given as a string map, one row per record, showing the item name, a
 * type label, the quantity and the wholesale price. NormalImageHolder gets its four views through
 * ButterKnife.bind, which runs the matching _ViewBinding class. The type label is chosen from the
 * map's "type" value.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvitor.yiqingbao.activity.R;

import java.util.HashMap;
import java.util.List;

public class merchViewAdapter extends RecyclerView.Adapter<merchViewAdapter.NormalImageHolder>  {

    /**
     * Static, so one list is shared by every instance. Building another adapter replaces the list
     * that all instances read.
     */
    private static List<HashMap<String, String>> ImageUrls;
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;


    public merchViewAdapter(Context context, List<HashMap<String, String>> ImageUrls) {
        this.ImageUrls=ImageUrls;
        this.mContext = context;
        this.mLayoutInflater=LayoutInflater.from(context);
    }



    @Override
    public NormalImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the row from f_merch_list without attaching it, since RecyclerView adds the
        // view to the parent itself.
        NormalImageHolder result = new NormalImageHolder(mLayoutInflater.inflate(R.layout.f_merch_list,parent, false));
        return result;
    }



    @Override
    public void onBindViewHolder(final NormalImageHolder holder, final int position) {

        // Every map needs "crade", "type", "number" and "wholesale_price". A missing key returns
        // null and the toString call on it throws.
        holder.tvMerch.setText(ImageUrls.get(position).get("crade").toString());
        // Type "1" shows "真烟", "2" shows "假烟" and "3" shows "走私烟". Any other value leaves the
        // label unchanged.
        if("1".equals(ImageUrls.get(position).get("type").toString())){
            holder.textviewType.setText("真烟");
        }
        if("2".equals(ImageUrls.get(position).get("type").toString())){
            holder.textviewType.setText("假烟");
        }
        if("3".equals(ImageUrls.get(position).get("type").toString())){
            holder.textviewType.setText("走私烟");
        }
        holder.textviewNumber.setText(ImageUrls.get(position).get("number").toString());
        holder.tvPrice.setText(ImageUrls.get(position).get("wholesale_price").toString());

    }


    @Override
    public int getItemCount() {
        return ImageUrls.size();
    }



    public static class NormalImageHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_merch)
        TextView tvMerch;
        @BindView(R.id.textview_type)
        TextView textviewType;
        @BindView(R.id.textview_number)
        TextView textviewNumber;
        @BindView(R.id.tv_price)
        TextView tvPrice;

        NormalImageHolder(View view) {
            super(view);
            // Fills the four @BindView fields from this row's view. The ids must exist in
            // f_merch_list, or binding fails.
            ButterKnife.bind(this, view);

        }
    }

}
