/*
 * Lists TobaccoLegal records in a RecyclerView and shows each record's title, unit and creation
 * date. The adapter itself handles row clicks: it looks up the clicked row's adapter position and
 * reports it in a snackbar. addItem and removeItem change the backing list in place and notify
 * only that one position. Removal offers an undo that puts the record back through addItem at its
 * old index.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.TobaccoLegal;
import com.lanvitor.yiqingbao.activity.eqbui.utils.SnackbarUtil;

import java.util.ArrayList;
import java.util.List;

public class TobaccoLegalAdapter extends RecyclerView.Adapter<TobaccoLegalAdapter.MyViewHolder> implements View.OnClickListener {
    private RecyclerView recyclerview;
    private Context context;
    /**
     * The constructor replaces this with the caller's list, so edits made through addItem and
     * removeItem also change that list.
     */
    private List<TobaccoLegal> ImageUrls = new ArrayList<TobaccoLegal>();
    private LinearLayout coordinatorLayout;

    public TobaccoLegalAdapter(Context context, List<TobaccoLegal> list, RecyclerView recyclerview, LinearLayout coordinatorLayout) {
        this.context = context;
        this.ImageUrls = list;
        this.coordinatorLayout = coordinatorLayout;
        this.recyclerview = recyclerview;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup paret, int viewType) {
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.line_tobaccolegal_item, paret, false));
        // Set once per holder here, so rebinding a recycled row needs no new listener.
        myViewHolder.itemView.setOnClickListener(this);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv_item_name.setText(ImageUrls.get(position).getTitle());
        holder.line_item_unit.setText(ImageUrls.get(position).getUnit());
        holder.line_item_time.setText(ImageUrls.get(position).getDate_created());
    }

    @Override
    public int getItemCount() {
        return ImageUrls.size();
    }

    @Override
    public void onClick(View v) {
        //通过recyclerview的getChildAdapterPosition(v)来获得当前View的position
        final int position = recyclerview.getChildAdapterPosition(v);
        SnackbarUtil.ShortSnackbar(coordinatorLayout, "点击第" + position + "个", 1).show();
    }

    /**
     * 向特定位置添加Item
     * @param tobaccoLegal
     * @param position
     */
    public void addItem(TobaccoLegal tobaccoLegal, int position) {
        // position may run from 0 to the list size inclusive; a larger value throws before
        // notifyItemInserted runs.
        ImageUrls.add(position, tobaccoLegal);
        notifyItemInserted(position);
        recyclerview.scrollToPosition(position);
    }

    /**
     * 删除特定位置的Item
     * @param position
     */
    public void removeItem(final int position) {
        // Kept before removal so the undo action can restore the same object.
        final TobaccoLegal tobaccoLegal = ImageUrls.get(position);
        ImageUrls.remove(position);
        notifyItemRemoved(position);
        SnackbarUtil.ShortSnackbar(coordinatorLayout, "你删除了第" + position + "个item", 3)
                .setAction("撤销", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Restores at the index captured at removal, which must still be at most
                        // the list size when undo is tapped, or List.add throws.
                        addItem(tobaccoLegal, position);
                        SnackbarUtil.ShortSnackbar(coordinatorLayout, "撤销了删除第" + position + "个item", 2).show();
                    }
                })
                .setActionTextColor(0xffffffff)
                .show();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_name;              //名称
        private TextView line_item_unit;            //发布单位
        private TextView line_item_time;            //日期

        public MyViewHolder(View view) {
            super(view);
            tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
            line_item_unit = (TextView) view.findViewById(R.id.line_item_unit);
            line_item_time = (TextView) view.findViewById(R.id.line_item_time);
        }
    }
}
