/*
 * Shows search result rows from serach_quanbu_layout, each with HTML-formatted content, a padded
 * total, a name and an image, drawn from a list of maps of key to object. onCreateViewHolder
 * inflates the row and sheetViewHolder finds its views by id once. onBindViewHolder fills those
 * views for a position. One slot is always cleared, so a recycled row never keeps text from an
 * earlier item. Row clicks reach the registered OnRecyclerViewItemListener through itemOnClick,
 * provided the listener exists when the row binds.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;

import java.util.HashMap;
import java.util.List;

/**
 * 搜索 全部2 适配器
 */

public class SercahQuanBu2Adapter extends RecyclerView.Adapter {

    private Context context;
    private List<HashMap<String, Object>> list;
    private SercahQuanBu2Adapter.OnRecyclerViewItemListener mOnRecyclerViewItemListener;

    /**
     * The list must supply "content", "total", "name" and "img" in every map, because binding
     * dereferences each of them without checking.
     */
    public SercahQuanBu2Adapter(List<HashMap<String, Object>> mInfo) {
        this.list = mInfo;
    }


    public void setOnRecyclerViewItemListener(SercahQuanBu2Adapter.OnRecyclerViewItemListener onRecyclerViewItemListener) {
        this.mOnRecyclerViewItemListener = onRecyclerViewItemListener;
    }

    //建立起视图
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.serach_quanbu_layout, parent, false);
        SercahQuanBu2Adapter.sheetViewHolder holder = new SercahQuanBu2Adapter.sheetViewHolder(view);
        return holder;
    }

    //填充到holder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        // The handler is attached only if a listener was set before binding, so set it before the
        // data is displayed.
        if (null != mOnRecyclerViewItemListener) {
            itemOnClick(holder);
        }
        SercahQuanBu2Adapter.sheetViewHolder mholder = (SercahQuanBu2Adapter.sheetViewHolder) holder;
        // The "content" value is parsed as HTML, so markup in it is rendered as styled text rather
        // than shown literally.
        mholder.getTv_sheetRow1().setText(Html.fromHtml(list.get(position).get("content").toString()));
        // getTv_sheetRow5 returns tv_content4, and setting an empty string clears any value left
        // there from an earlier bind.
        mholder.getTv_sheetRow5().setText("");
        // tv_content3 receives the trimmed total with a space added on each side.
        mholder.getTv_sheetRow4().setText(" " + list.get(position).get("total").toString().trim() + " ");
        mholder.getTv_sheetRow2().setText(list.get(position).get("name").toString().trim());
        // The "img" value must be an Integer drawable id, because the cast unboxes it.
        mholder.getTv_sheetRow3().setImageResource((int) list.get(position).get("img"));
    }

    //为控件绑定监听器
    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's layout position is read at click time, so it reflects where the row
                // currently sits.
                int pos = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view, int position);
    }

    /**
     * Caches five views found by id in the inflated row. The getters map row numbers onto them: 4
     * to tv_content3 and 5 to tv_content4.
     */
    public class sheetViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public TextView tv_content2;
        public TextView tv_content3;
        public TextView tv_content4;
        public TextView tv_name;
        public ImageView img_name;

        public sheetViewHolder(View view) {
            super(view);
            mView = view;

            tv_content2 = mView.findViewById(R.id.tv_content2);
            tv_content3 = mView.findViewById(R.id.tv_content3);
            tv_content4 = mView.findViewById(R.id.tv_content4);
            tv_name = mView.findViewById(R.id.tv_name);
            img_name = mView.findViewById(R.id.img_name);
        }

        public TextView getTv_sheetRow1() {
            return tv_content2;
        }

        public TextView getTv_sheetRow2() {
            return tv_name;
        }

        public ImageView getTv_sheetRow3() {
            return img_name;
        }

        public TextView getTv_sheetRow4() {
            return tv_content3;
        }

        public TextView getTv_sheetRow5() {
            return tv_content4;
        }
    }
}
