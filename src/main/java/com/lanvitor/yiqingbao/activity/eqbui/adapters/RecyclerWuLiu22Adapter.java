/*
 * Shows a list of WuLiuAdd2 objects in rows of the line_wuliuadd2_item layout, one per object,
 * each with its cig_name, type, number and wholesale values. Click handling is optional: a
 * listener given through setOnItemClickLitener is attached to each row when it is bound.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.WuLiuAdd2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecyclerWuLiu22Adapter extends RecyclerView.Adapter<RecyclerWuLiu22Adapter.MyViewHolder> {

    private List<WuLiuAdd2> ImageUrls = new ArrayList<WuLiuAdd2>();
    private Context context;
    private RecyclerView recyclerview;
    public static HashMap<Integer, Boolean> isSelected;
    private OnItemClickLitener mOnItemClickLitener;

    public RecyclerWuLiu22Adapter(Context context, List<WuLiuAdd2> imageUrls, RecyclerView recyclerview) {
        super();
        this.context = context;
        this.ImageUrls = imageUrls;
        this.recyclerview = recyclerview;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.line_wuliuadd2_item, group, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView yb_yanname;
        private TextView yb_yantype;
        private TextView yb_yannumber;
        private TextView yb_yanmoney;

        public MyViewHolder(View view) {
            super(view);
            yb_yanname = (TextView) view.findViewById(R.id.yb_yanname);
            yb_yantype = (TextView) view.findViewById(R.id.yb_yantype);
            yb_yannumber = (TextView) view.findViewById(R.id.yb_yannumber);
            yb_yanmoney = (TextView) view.findViewById(R.id.yb_yanmoney);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Only the name is trimmed, so getCig_name must not return null; the other three values go
        // to setText unchanged.
        holder.yb_yanname.setText(ImageUrls.get(position).getCig_name().trim());

        holder.yb_yanmoney.setText(ImageUrls.get(position).getWholesale());

        holder.yb_yannumber.setText(ImageUrls.get(position).getNumber());

        holder.yb_yantype.setText(ImageUrls.get(position).getType());

        // The listener is attached at bind time, so rows bound before setOnItemClickLitener is
        // called stay without it until they are bound again. The reported position is the one
        // captured in this bind, not re-read at click time.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            });
        }

    }

    /**
     * Call this before the list is first shown, or refresh the adapter afterwards, since only
     * onBindViewHolder reads this field.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        return ImageUrls.size();
    }
}
